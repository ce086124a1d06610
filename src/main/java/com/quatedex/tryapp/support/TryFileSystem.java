package com.quatedex.tryapp.support;

import com.quatedex.tryapp.common.SubmissionObj;
import com.quatedex.tryapp.common.exceptions.ExceptionHandler;
import com.quatedex.tryapp.common.exceptions.TryException;
import com.quatedex.tryapp.common.exceptions.TryIOException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 *
 * This Class enables you to always know where you are on the file system.
 * It specifys where all directorys are located on the file system. This
 * is accomplished via the static methods init(), getAssignmentDirectory()
 * and getSubmissionDirectory().
 *
 * In order to use this class the system property "tryapp.root" must be set.
 * This property will be the absolute path to a directory on which this
 * application has read write and list access.
 *
 */
 

public class TryFileSystem
                implements Serializable{

    /**
     * Offsets into a course ID, set once at class load in declaration order. Each START is the
     * previous END, so the pieces are contiguous: for "ABCDEFGHIJ" the year is "ABCDE", the course
     * "FGH" and the section "IJ".
     */
    private static int STARTYEAR = 0;
    private static int ENDYEAR = STARTYEAR + 5;

    private static int STARTCOURSE = ENDYEAR;
    private static int ENDCOURSE = STARTCOURSE + 3;

    private static int STARTSECTION = ENDCOURSE;
    private static File root;
    private static File assigns;
    private static File subs;


    /** The Name of the Assignment Directory under the application root. */
    public static final String ASSIGNMENT = "assignments";

    /** The Name of the Submission Directory under the application root.*/
    public static final String SUBMISSION = "submissions";

    /** This is the system property that identifies the absolute path to the
     * application root directory. */
    public  static final String TRYAPP_ROOT = "tryapp.root";

    /** This is the FIXED directory that assignment submission files are placed
     * beneath, so that when copying the submission over to a tester
     * application it can extract those files' wherever it chooses.
     */
    public static final String SUBMIT_FILES = "submitted_files";

    /** This will initialize the TryFileSystem.<BR>
     * It will check to see that the Assignments and Submission Directory on the
     * filesystem exist, and creates them if they do not.
     * If a missing directory can not be created an Exception is thrown.
     */
    public static void init()
         throws IOException{
        // The tryapp.root property must be set; when it is missing, getProperty returns null and
        // new File(null) throws NullPointerException.
        root = new File(System.getProperty(TRYAPP_ROOT));
	assigns = new File(root.getAbsolutePath()+File.separator+ASSIGNMENT);
	subs = new File(root.getAbsolutePath()+File.separator+SUBMISSION);
	
	// mkdir creates only the last level, so the root must already exist, or both creations fail
	// with IOException.
	if(!subs.exists()){
	    if(!subs.mkdir()){
		throw new IOException("UnWritable Submission Dir:"+
				      subs.getCanonicalPath());
	    }
	}
	if(!assigns.exists()){
	    if(!assigns.mkdir()){
		throw new IOException("UnWritable Assignment Dir:"+
				      assigns.getCanonicalPath());
	    }
	}
    }
    
    /**
     * This Returns the Absolute Path to the Assignment Directory used by the
     * FireWeb Application.
     */     
    public static String getAssignmentDirectory() throws TryException{
        // Initialises lazily on first use; init sets both directories, so either getter prepares
        // both.
        if(assigns == null){
            try{
                init();
            }
            catch(java.io.IOException e){
                throw new TryException("Could not initialize FileSystem.", e);
            }
        }
        return assigns.getAbsolutePath();
    }
    
    /**
     * This Returns the Absolute Path to the Submission Directory used by the
     * FireWeb Application.
     */     
    public static String getSubmissionDirectory() throws TryException{
        if(subs == null){
            try{
                init();
            }
            catch(java.io.IOException e){
                throw new TryException("Could not intialize FileSystem.", e);
            }
        }
        
        return subs.getAbsolutePath();
    }

    public static String getPathToStudentSubmission(SubmissionObj submission)
              throws TryException{
        // Builds submissions/year/course/section/assignment/activity/student/submitted_files/. The
        // trailing separator lets a file name be appended directly. A course ID shorter than 8
        // characters throws StringIndexOutOfBoundsException.
        StringBuffer rtVal = new StringBuffer(getSubmissionDirectory());
        rtVal.append(File.separator).
              append(submission.getCourseID().substring(STARTYEAR, ENDYEAR));
        rtVal.append(File.separator).
              append(submission.getCourseID().substring(STARTCOURSE, ENDCOURSE));
        rtVal.append(File.separator).
              append(submission.getCourseID().substring(STARTSECTION));
        rtVal.append(File.separator).append(submission.getAssignmentID());
        rtVal.append(File.separator).append(submission.getActivityID());
        rtVal.append(File.separator).append(submission.getStudentUsername());
        rtVal.append(File.separator).append(SUBMIT_FILES);
        rtVal.append(File.separator);
        
        return rtVal.toString();
    }
    
    /**
     * This Quickly Copies the File specified by orignal to the File dest.
     * This quickly means that it is not very robust. This is not meant for
     * vary large data files, just for small ones.
     *
     * If there are any errors they are logged via the ExceptionHandler.logException() methods.
     * @param orignal Path to the file you wish to copy.
     * @param dest Path to the Location you want to copy file to.
     */
    public static void copy(String orignal, String dest)
    {
        FileReader reader = null;
        FileWriter writer = null;
        
        // A copy onto the same path is skipped, because opening the FileWriter would truncate the
        // source before it is read.
        if(!orignal.equals(dest))
        {
            int swap = 0;
            try
            {
                reader = new FileReader(orignal);
                writer = new FileWriter(dest);
                
                // Copies one character at a time through a FileReader and FileWriter, so the
                // content passes through the default charset.
                while((swap = reader.read()) != -1)
                {
                    writer.write(swap);
                }
                
                writer.flush();
            }
            catch(IOException e)
            {
                // Errors are logged, not thrown, so the caller cannot tell whether the copy
                // succeeded.
                ExceptionHandler.logException(e,new TryFileSystem());
            }
            finally
            {
                // Both files are closed on failure too.
                try
                {
                    if(reader != null)
                        reader.close();
                    if(writer != null)
                        writer.close();
                }
                catch(IOException e)
                {
                    ExceptionHandler.logException(e,new TryFileSystem());
                }
            }
        }
    }
    
    /**
     * Deletes a file, or a directory together with all of its contents<BR>
     * Kind of like doing an rm -rf on the system.
     */
     public static void rmdir(File dir) throws TryIOException{
          // Children are removed first, because File.delete fails on a directory that is not
          // empty.
          if (dir.isDirectory()) {
               String[] children = dir.list();
           for (int i=0; i<children.length; i++) {
               rmdir(new File(dir, children[i]));
              }
         }    
         // A failed delete stops the removal with TryIOException; entries already deleted stay
         // deleted.
         if (!dir.delete()){
         throw new TryIOException("COULD NOT DELETE FILE" + dir);
     }
     }

    public static void main(String[] args)
                throws Exception{
        System.setProperty(TRYAPP_ROOT, "C:\\");
        System.out.println("Assignment Dir = " + getAssignmentDirectory());
        System.out.println("Submission Dir = " + getSubmissionDirectory());
    }
}
