/*
 * Converts objects to and from strings. deserialize first reads the input as Base64 of a
 * Java-serialized object and, if that throws, as Base64 of JSON. toJson and serializeToBase64
 * write only JSON. Failures go to the OFDException reporter with a code and come back as null or
 * an empty string rather than as exceptions.
 */
package br.com.calretec.util;

import android.util.Base64;

import br.com.calretec.heartbeat.utils.OFDException;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class Serializer {
    private Gson gson;
    private OFDException errorReporter;

    public Serializer(OFDException errorReporter) {
        this.errorReporter = errorReporter;
        this.gson = new Gson();
    }

    public <T> T deserialize(String source, Class<T> classOfT) {
        Object obj = null;
        try {
            obj = this.readJavaObject(source);
            // If the object read is not a classOfT, the cast throws ClassCastException, which also
            // sends the input to the JSON fallback.
            return classOfT.cast(obj);
        } catch (Exception e) {
            try {
                byte[] decoded = Base64.decode(source, Base64.NO_WRAP);
                String json = new String(decoded);
                obj = this.parseJson(json, classOfT);
            } catch (Exception e2) {
                // Only the fallback's failure is reported; the first attempt's exception is
                // discarded.
                this.errorReporter.report(e2, "091");
            }
        }

        // When the Java read threw before assigning obj and JSON parsing also failed, obj is still
        // null and null is returned.
        return classOfT.cast(obj);
    }

    private <T> T parseJson(String json, Class<T> responseType) {
        return this.gson.fromJson(json, responseType);
    }

    private Object readJavaObject(String base64) throws IOException, ClassNotFoundException {
        // This decode uses the standard alphabet with NO_WRAP, the same as the JSON fallback. Text
        // that is not valid Base64 therefore fails in both places.
        byte[] byteResult = Base64.decode(base64, Base64.NO_WRAP);
        CompatObjectInputStream os = new CompatObjectInputStream(new ByteArrayInputStream(byteResult));
        Object data = os.readObject();
        os.close();
        return data;
    }

    public String toJson(Object o) {
        try {
            return this.toJsonRaw(o);
        } catch (Exception e) {

            this.errorReporter.report(e, "220");
        }

        return "";
    }

    private String toJsonRaw(Object o) {
        return this.gson.toJson(o);
    }

    public String serializeToBase64(Object obj) {
        try {
            String data = this.toJsonRaw(obj);
            // getBytes and the new String in deserialize both use the platform default charset,
            // which is UTF-8 on Android.
            return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            this.errorReporter.report(e, "091");
        }

        return "";
    }


    // Resolves classes serialized under the old package name to the current package
    private class CompatObjectInputStream extends ObjectInputStream {
        public CompatObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
            // The stream's descriptor is swapped for the local class's descriptor only when its
            // name contains the prefix. If no class exists under the new name, Class.forName
            // throws ClassNotFoundException, and deserialize treats that like any other failure.
            ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
            String name = resultClassDescriptor.getName();
            if(name.contains("br.com.dnofd.heartbeat")) {
                name = name.replace("br.com.dnofd.heartbeat", "br.com.calretec.heartbeat");
                return ObjectStreamClass.lookup(Class.forName(name));
            } else {
                return resultClassDescriptor;
            }
        }
    }
}
