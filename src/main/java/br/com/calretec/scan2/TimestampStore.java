package br.com.calretec.scan2;

import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.util.IdentifierLookup;
import br.com.calretec.util.IdentifierLookupImpl;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stores one timestamp as decimal UTF-8 text under a fixed lookup key, with a lock so reads and
 * writes do not interleave.
 */
public class TimestampStore {

    private final ConfigProvider storage;
    private final Lock lock= new ReentrantLock();

    public TimestampStore(ConfigProvider storage) {
	this.storage=storage;
    }

    public void setTimestamp(long timestamp) {

	try {
	    lock.lock();
	    IdentifierLookup lookup = new IdentifierLookupImpl();
	    String identifier = lookup.lookup(192);
	    // Locale.US keeps the digits ASCII, so Long.parseLong can read them back.
	    String value = String.format(Locale.US, "%d", timestamp);

	    storage.write(identifier, value.getBytes(StandardCharsets.UTF_8));
	} catch (Exception e) {
	    OFDException.logError("185");
	} finally
	{
	    lock.unlock();
	}

    }

    /**
     * Returns -1 when nothing is stored or the text does not parse. Callers treat -1 as never run.
     */
    public long getTimestamp() {
	long result = -1;

	try {
	    lock.lock();
	    IdentifierLookup lookup = new IdentifierLookupImpl();
	    String identifier = lookup.lookup(192);

	    byte[] data = storage.read(identifier);

	    String value = new String(data, StandardCharsets.UTF_8);
	    result = Long.parseLong(value);

	} catch (Exception e) {
	    OFDException.logError("186");
	}finally {
	    lock.unlock();
	}

	return result;
    }

    public static TimestampStore create(ConfigProvider storage) {
	TimestampStore result= new TimestampStore(storage);
	return result;
    }

}
