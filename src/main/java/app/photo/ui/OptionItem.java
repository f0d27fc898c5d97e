package app.photo.ui;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One output size. Type 1 is pixels and type 2 is millimetres. drawableId names a drawable, such
 * as a country flag, or is "" when the size has none. toString() gives the size as JSON, which is
 * how it is stored and passed between screens.
 */
public class OptionItem {
    public int width;
    public int height;
    public int type;
    public String drawableId;
    public int percentage;
    public String displayText;
    public String title;
    public String description;

    public OptionItem(int width, int height, int type, String drawableId, String headText, String descText) {
        this(width, height, type, drawableId, 0, "", headText, descText);
    }

    public OptionItem(int width, int height, int type, String drawableId, int percentage, String displayText,
                      String headText, String descText) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.drawableId = drawableId;
        this.percentage = percentage;
        this.displayText = displayText;
        this.title = headText;
        this.description = descText;
    }

    /**
     * Returns the id of the drawable named by drawableId, or 0 when there is no such drawable.
     */
    public int getDrawableId(Context context) {
        return context.getResources().getIdentifier(drawableId, "drawable", context.getPackageName());
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("width", width);
            json.put("height", height);
            json.put("type", type);
            json.put("drawableId", drawableId);
            json.put("percentage", percentage);
            json.put("displayText", displayText);
            json.put("headText", title);
            json.put("descText", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
