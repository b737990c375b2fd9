/*
 * Builds a VIEW intent for a local file, picking the MIME type from the file name's suffix, and
 * starts an activity for it with the given context.
 */
package com.kt.simpleb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileOpen {
	
	private FileOpen() {
		
	}
	
	public static Intent getIntent(File file) {
	    Intent intent; 

	    intent = new Intent(Intent.ACTION_VIEW); 

	    Uri data = Uri.fromFile(file); 

	    if(file.toString().endsWith(".doc") || file.toString().endsWith(".docx")) { 
	        intent.setDataAndType(data, "application/msword"); 
	    } else if (file.toString().endsWith(".pdf")) { 
	        intent.setDataAndType(data, "application/pdf"); 
	    } else if(file.toString().endsWith(".ppt") || file.toString().endsWith(".pptx")) { 
	        intent.setDataAndType(data, "application/vnd.ms-powerpoint"); 
	    } else if(file.toString().endsWith(".xls") ||file.toString().endsWith(".xlsx")) { 
	        intent.setDataAndType(data, "application/vnd.ms-excel"); 
	    } else if(file.toString().endsWith(".zip") || file.toString().endsWith(".rar")) { 
	        intent.setDataAndType(data, "application/zip"); 
	    } else if(file.toString().endsWith(".rtf")) { 
	        intent.setDataAndType(data, "application/rtf"); 
	    } else if(file.toString().endsWith(".hwp")) { 
	        intent.setDataAndType(data, "application/hwp"); //한글지원 
	    } else if(file.toString().endsWith(".wav") || file.toString().endsWith(".mp3")) { 
	        intent.setDataAndType(data, "audio/x-wav"); 
	    } else if(file.toString().endsWith(".gif")) { 
	        intent.setDataAndType(data, "image/gif"); 
	    } else if(file.toString().endsWith(".jpg") || file.toString().endsWith(".jpeg") || file.toString().endsWith(".png") ) { 
	        intent.setDataAndType(data, "image/jpeg"); 
	    } else if(file.toString().endsWith(".txt")) { 
	        intent.setDataAndType(data, "text/plain"); 
	    } else if(file.toString().endsWith(".3gp") || file.toString().endsWith(".mpg") || 
	        file.toString().endsWith(".mpeg") || file.toString().endsWith(".mpe") || file.toString().endsWith(".mp4") || file.toString().endsWith(".avi")) { 
	        intent.setDataAndType(data, "video/*"); 
	    } else { 
	        intent.setDataAndType(data, "*/*"); 
	    } 
	    
	    // NEW_TASK lets openFile start the activity from a context that is not an Activity, such
	    // as a service.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    return intent;
	}
	
	public static void openFile(Context context, File file) {
		// If no installed app handles the intent, startActivity throws and the exception reaches
		// the caller.
		context.startActivity(FileOpen.getIntent(file)); 
	}
}
