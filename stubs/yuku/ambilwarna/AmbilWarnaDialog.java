package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for AmbilWarnaDialog, the dialog of the AmbilWarna colour picker library (an Android
 * library with its own layouts, not on the class path here), which SaveImageActivity opens for the
 * border colour. Red, green and blue sliders (tagged "r", "g" and "b") set the colour shown in a
 * preview; OK hands it to the listener, Cancel does not.
 */
public class AmbilWarnaDialog {

    /** Receives the colour picked with OK. */
    public interface OnAmbilWarnaListener {
        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;

    public AmbilWarnaDialog(Context context, int initialColor, final OnAmbilWarnaListener listener) {
        final View preview = new View(context);
        preview.setBackgroundColor(initialColor);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        final SeekBar[] bars = new SeekBar[3];
        int[] start = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        String[] tags = {"r", "g", "b"};
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(color(bars));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(start[i]);
            bars[i].setTag(tags[i]);
            bars[i].setOnSeekBarChangeListener(update);
            layout.addView(bars[i]);
        }
        this.dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk(AmbilWarnaDialog.this, color(bars));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    static int color(SeekBar[] bars) {
        return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }
}
