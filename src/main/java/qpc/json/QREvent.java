/*
 * Parses a brace-less JSON event fragment and copies the numeric val of five timing, cache and IO
 * fields into doubles read through getters.
 */
package qpc.json;

import org.json.JSONException;
import org.json.JSONObject;

public class QREvent {
    private JSONObject header;
    private double startTime, cachehit, cachefill, io_cnt, io_mb;
    
    /**
     * Leaves header null, so all values read 0.0 and getData changes nothing.
     */
    public QREvent() { }
    
    public QREvent(String content) {
        try {
            header = new JSONObject("{" + content + "}");
        } catch (JSONException e) { 
        }
        getData();
    }
    
    public void getData() {
        try {
            // Read in order: a missing key or parse failure stops at that point, so later fields
            // stay 0.0.
            startTime = header.getJSONObject("delta_time").getDouble("val");
            cachehit = header.getJSONObject("cache_hit_ratio").getDouble("val");
            cachefill = header.getJSONObject("cache_fill_ratio").getDouble("val");
            io_cnt = header.getJSONObject("io_cnt").getDouble("val");
            io_mb = header.getJSONObject("io_mb").getDouble("val");
        } catch (JSONException e) { } catch (Exception e) { }
    }
    
    public double getStartTime() { return startTime; }
    public double getCacheHit() { return cachehit; }
    public double getCacheFill() { return cachefill; }
    public double getIOCount() { return io_cnt; }
    public double getIOSize() { return io_mb; }
}
