package qpc.json;

import org.json.JSONObject;

public class QPCProgress {
    private int progress = 0;
    private long timeRemaining = 0;

    public QPCProgress() { }

    /** Throws JSONException when the engine answered with an error instead: QPCError reads that answer **/
    public QPCProgress(String content) {
        JSONObject header = new JSONObject("{" + content + "}");
        progress = header.getJSONObject("progress").getInt("val");
        timeRemaining = header.getJSONObject("time_remaining").getLong("val");
    }

    public int getProgress() { return progress; }
    public long getTimeRemaining() { return timeRemaining; }
}
