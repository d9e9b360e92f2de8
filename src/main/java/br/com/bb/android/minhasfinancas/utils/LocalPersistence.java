/*
 * Saves and loads a single Java-serialized object in a file in the app's private storage. Both
 * methods print or swallow exceptions instead of throwing. Callers learn of a failed read only
 * through a null result, and of a failed write not at all.
 */
package br.com.bb.android.minhasfinancas.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalPersistence {

	/**
	 * MODE_PRIVATE replaces any existing file of that name. The object must be Serializable,
	 * otherwise writeObject throws an IOException that is only printed.
	 */
	public static void witeObjectToFile(Context context, Object object, String filename) {

	    ObjectOutputStream objectOut = null;
	    try {

	        FileOutputStream fileOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
	        objectOut = new ObjectOutputStream(fileOut);
	        objectOut.writeObject(object);
	        // Forces the written bytes to the storage device before the stream is closed.
	        fileOut.getFD().sync();

	    } catch (IOException e) {
	        e.printStackTrace();
	    }finally {
            // Closing the object stream also closes fileOut; a failure here is ignored.
            if (objectOut != null){
				try {
					objectOut.close();
				} catch (IOException e) {
				}
            }

        }
	}



	/**
	 * Returns null when the file does not exist, cannot be read or deserialized, or holds a null
	 * object.
	 */
	public static Object readObjectFromFile(Context context, String filename) {

	    ObjectInputStream objectIn = null;
	    Object object = null;

	    try {

	        FileInputStream fileIn = context.getApplicationContext().openFileInput( filename );
	        objectIn = new ObjectInputStream( fileIn );
	        object = objectIn.readObject();

		}catch (FileNotFoundException e) {
			// no stored file: returns null
	    }catch (IOException e) {
	        e.printStackTrace();
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	    } finally {
	        if(objectIn != null){
				try {
					objectIn.close();
				} catch (IOException e) {
				}
			}
		}

	    return object;
	}
}
