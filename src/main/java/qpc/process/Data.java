/*
 * Reads cache hit and fill samples from a report file into two static XYSeries for charting.
 * readHitsRecords first opens the file selected in QPCTable through QPCDLLIntegrator, only to read
 * its header. It then opens the sibling .qr file and pulls reports one at a time, adding each
 * event's start time against its hit and fill values. The progress counter and the cachehitstate
 * stop flag are static, so any code that polls or clears them sees the same values. getHitsData
 * and getFillsData return the static series, which are null until a read has run.
 */
package qpc.process;

import java.math.BigInteger;

import org.jfree.data.xy.XYSeries;

import qpc.json.QPCHeader;
import qpc.json.QREvent;
import qpc.ui.components.QPCTable;

public class Data {
    public static XYSeries cachehitsData;
    public static XYSeries cachefillData;
    public BigInteger progressdivisor = BigInteger.valueOf(1);
    /**
     * Checked before each loop pass in readHitsRecords, and clearing it ends the read early. The
     * method sets it to true both on entry and on exit.
     */
    public static boolean cachehitstate = true;
    public static boolean cachefillstate = true;
    public static boolean zoomout = false;
    
    /**
     * Zero when idle and 1 when a read starts. During the read it holds the number of hundreds of
     * records read, and it returns to 0 when the read ends.
     */
    public static int progress = 0;
    public String vdname = "";
    public String jsontext = null;
    public QPCDLLIntegrator dll = new QPCDLLIntegrator();
    private QPCHeader header;

    public void readHitsRecords(String fstate, String tstate, int s) {
        cachehitstate = true;
        progress = 1;
        
        BigInteger iteration = BigInteger.valueOf(1);

        QPCDLLIntegrator dll = new QPCDLLIntegrator();
        dll.load_file(QPCTable.getValidFiles().get(QPCTable.selectedIndex));
        header = new QPCHeader(dll.get_headerInfo());
        dll.close();
        
        // the report data lives next to the selected file, with a .qr extension
        String fileName = QPCTable.getValidFiles().get(QPCTable.selectedIndex);
        // Strips the extension at the last dot, so run1.qpc becomes run1 and then run1.qr. A name
        // with no dot makes lastIndexOf return -1, and substring then throws.
        int ind = fileName.lastIndexOf('.');
        fileName = fileName.substring(0, ind);
        dll.load_file(fileName + ".qr");

        // The true flag keeps each series sorted by x (the start time), so reports need not arrive
        // in time order.
        cachehitsData = new XYSeries("Hits", true);
        cachefillData = new XYSeries("Fills", true);
        
        QREvent evententry = new QREvent();
        header.getEventCount();
        // The first report is fetched before the loop. Each pass then adds the current entry and
        // fetches the next one, and a null report ends the read.
        jsontext = dll.getNextReport(2);    
        if (jsontext != null) evententry = new QREvent(jsontext);
        progressdivisor = BigInteger.valueOf(100);
        
        // Caps the passes at 10000, or at the duration in seconds if that is smaller. Because
        // iteration starts at 1, a 50 second duration adds at most 49 records, and a duration of 1
        // or less adds none.
        BigInteger t = BigInteger.valueOf(10000);
        if(header.getDurationSeconds() < 10000) t = BigInteger.valueOf(header.getDurationSeconds());
        
        while ((iteration.compareTo(t) < 0) && cachehitstate) {
            if (jsontext != null) {
                try{
                    cachehitsData.add(evententry.getStartTime(), evententry.getCacheHit());
                    cachefillData.add(evententry.getStartTime(), evententry.getCacheFill());
                    } catch (Exception e) {}
            }
            
            jsontext = dll.getNextReport(2);
            if(jsontext == null) break;
            evententry = new QREvent(jsontext);
            // Progress only changes once iteration divided by 100 exceeds 1, that is from pass 200
            // onward; at pass 250 it becomes 2.
            if(iteration.divide(progressdivisor).intValue() > 1) progress = iteration.divide(progressdivisor).intValue();
            iteration = iteration.add(BigInteger.ONE);
        }
        jsontext = null;
        cachehitstate = true;
        evententry = null;
        dll.close();
        progress = 0;
    }
    
    public XYSeries getHitsData() {
        return cachehitsData;
    }
    
    public XYSeries getFillsData() {
        return cachefillData;
    }
}
