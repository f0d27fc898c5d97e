/*
 * Turns EraserProcessor's undo and redo callbacks into Activity_Eraser.setStatus calls, one per
 * callback.
 */
package app.photo.ui;

import com.briderex.passport_picture_background_changer.Activity_Eraser;
import com.briderex.passport_picture_background_changer.R;

/**
 * Shows the undo and redo counts and enables their buttons through the activity's setStatus.
 */
public class EraserUndoListener implements EraserProcessor.UndoRedoListener {
    public final Activity_Eraser activity;

    public EraserUndoListener(Activity_Eraser activity) {
        this.activity = activity;
    }

    @Override
    public void onUndoStateChanged(boolean enabled, int count) {
        // addStep reports undo as enabled with currentIndex + 1 steps. Its redo report is disabled
        // with 0, so right after a new step redo shows ic_redo_disabled.
        activity.setStatus(activity.undoText, count, activity.undoButton,
                enabled ? R.drawable.ic_undo : R.drawable.ic_undo_disabled, enabled);
    }

    @Override
    public void onRedoStateChanged(boolean enabled, int count) {
        activity.setStatus(activity.redoText, count, activity.redoButton,
                enabled ? R.drawable.ic_redo : R.drawable.ic_redo_disabled, enabled);
    }
}
