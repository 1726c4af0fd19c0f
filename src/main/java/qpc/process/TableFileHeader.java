/*
 * Builds one table row for a trace file from its header, from a report file beside it when one
 * loads, and from a readable file size.
 */
package qpc.process;

import java.io.File;
import java.text.DecimalFormat;

import qpc.json.QPCHeader;
import qpc.json.QPCReport;

public class TableFileHeader {

	private static QPCHeader header;
	private static QPCReport report;
	private static DecimalFormat df = new DecimalFormat("0.00");
	
	public static Object[] getData(String fileName){
		String analysedTime ="";
		QPCDLLIntegrator integrator = new QPCDLLIntegrator();
		// If the load fails, the header is built from an empty string, so the row still fills.
		if(integrator.load_file(fileName) == 0 ){
			header=new QPCHeader(integrator.get_headerInfo());
			integrator.close();
		} else {
			header=new QPCHeader("");
		}
		// fileName must contain a dot. The report path is the same path with its last extension
		// replaced by .qr, so run1.bin gives run1.qr.
		File reportFile = new File(fileName.substring(0, fileName.lastIndexOf('.'))+".qr");
		if(reportFile.isFile()){
			if(integrator.load_file(reportFile.getPath())==0){
				report=new QPCReport(integrator.get_headerInfo());
				integrator.close();
				analysedTime=report.getAnalysedTime();
			}
		}
		File file = new File(fileName);
		return new Object[]{
			                 header.getTraceName(),
			                 header.getStartTime(),
			                 header.getDuration(),
			                 header.getDescription(),
			                 analysedTime,
			                 header.getDrivetype(),
			                 getSize(file.length())
		                   };
	}
	
	
	/**
	 * The limits are strict: 1024 gives 1024BYTES, 1536 gives 1.50KB and 1048576 gives 1024.00KB.
	 */
	public static String getSize(long len){
		if(len>1073741824){
			return df.format(len/(1024.0*1024.0*1024.0))+"GB";
		}
		else if(len>1048576){
			return df.format(len/(1024.0*1024.0))+"MB";
		}
		else if(len>1024){
			return df.format(len/(1024.0))+"KB";
		}
		else {
			return String.valueOf(len)+"BYTES";
		}
	}
	
	

}
