// Part of the server stand-in (see LocalServer): the React Native part's bundle repository.
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class RnRoutes {

    private RnRoutes() {
    }

    static void register(LocalServer s) {
        // a bundle's zip: <name>.jsbundle at its root, as the downloader unpacks it
        s.route("GET", ".*/bundles/([\\w.-]+)\\.zip", req -> new LocalServer.Response(200, "application/zip", bundleZip(req.groups.get(0))));
    }

    /**
     * The zip served for a bundle (the catalog names its md5). Bodies go out as UTF-8, so the
     * script's last comment is chosen to keep every byte of the stored zip below 0x80.
     */
    public static String bundleZip(String name) {
        for (int i = 0; i < 100000; i++) {
            byte[] script = ("AppRegistry.registerComponent('" + name + "');//" + i).getBytes(StandardCharsets.US_ASCII);
            byte[] zip = zip(name + ".jsbundle", script);
            boolean ascii = true;
            for (byte b : zip) {
                ascii &= b >= 0;
            }
            if (ascii) {
                return new String(zip, StandardCharsets.US_ASCII);
            }
        }
        throw new IllegalStateException("no ASCII zip for " + name);
    }

    private static byte[] zip(String entryName, byte[] content) {
        CRC32 crc = new CRC32();
        crc.update(content);
        ZipEntry entry = new ZipEntry(entryName);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        entry.setCrc(crc.getValue());
        entry.setTime(new java.util.GregorianCalendar(2020, 0, 1).getTimeInMillis());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(entry);
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
