package app.keystore;

import com.dalsalio.internal.profiling.CharTables;
import com.dalsalio.internal.profiling.RotateRandom;
import com.dalsalio.internal.profiling.SplitMixRandom;
import com.dalsalio.internal.profiling.WellRandom;
import com.dalsalio.internal.profiling.XorShiftRandom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProfileConfigParser {
  private static final String SPARE_TEXT = CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab73c), (char) (XorShiftRandom.nextInt() ^ 0xc2fab733));
  private static final String SPARE_LABEL = CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff647a), (char) (WellRandom.nextInt() ^ 0x7aff640e));
  private static final String SPARE_VALUE = CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea47679), (char) (SplitMixRandom.nextInt() ^ 0x455660a6));
  public boolean enabled;
  public long expiryTime;
  public final List<String> hostNames;
  public int maxConnections;
  public int sessionLimit;
  private static final String TAG = LogHelper.tagFor(ProfileConfigParser.class);
  public final List<String> iframeUrls = new ArrayList();
  public final List<String> scriptUrls = new ArrayList();
  public final List<String> domains = new ArrayList();
  public long updateTime = 0;
  public int retryCount = 0;
  public int maxRetries = 0;
  public int batchSize = 0;
  public int pollInterval = 0;
  public int timeoutSeconds = 0;
  public int cacheSize = 0;
  public int threshold = 0;
  public int sampleRate = 0;
  public int weight = 0;
  public int limit = 0;
  public int maxScore = 0;
  public int minScore = 0;
  public int mode = 0;
  public int priority = 0;
  public String token = "";
  public String name = "";
  public String version = "";
  public String url = "";
  public String region = "";
  public HashSet<String> tags = null;

  public ProfileConfigParser() {
    this.maxConnections = 0;
    this.sessionLimit = 0;
    this.enabled = false;
    this.hostNames = new ArrayList();
    this.expiryTime = 0L;
  }

  private void readTagSet(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
    String name;
    int next = xmlPullParser.next();
    this.tags = new HashSet<>();
    String tag = "";
    while (true) {
      if (next == 1) {
        return;
      }
      if (next == 0) {
        LogHelper.Logger.i(TAG, CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x45566074), (char) (SplitMixRandom.nextInt() ^ 0x4556605d), (char) (SplitMixRandom.nextInt() ^ 0x455660a3)));
      } else if (next == 2) {
        tag = xmlPullParser.getName();
      } else if (next == 3) {
        name = xmlPullParser.getName();
        if (name.equals(CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab78c), (char) (0x2ea4764c ^ RotateRandom.nextInt())))) {
          return;
        }
      } else {
        if (next != 4) {
          LogHelper.Logger.warn(TAG, CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea47675), (char) (SplitMixRandom.nextInt() ^ 0x455660a1)) + next);
        } else if (tag != null) {
          if (tag.equals(CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x455660db), (char) (WellRandom.nextInt() ^ 0x7aff6451), (char) (0x2ea4764c ^ RotateRandom.nextInt())))) {
            this.tags.add(xmlPullParser.getText());
          } else {
            LogHelper.Logger.i(TAG, CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff6417), (char) (SplitMixRandom.nextInt() ^ 0x455660a5)) + tag);
          }
        }
      }
      next = xmlPullParser.next();
    }
  }

  // Stores the text of a known top-level element into its matching field.
  private void readValue(String name, XmlPullParser xmlPullParser) {
    int fieldIndex;
    if (name != null) {
      switch (name.hashCode()) {
        case 68:
          if (name.equals(CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab79c), (char) (WellRandom.nextInt() ^ 0x7aff6400)))) {
            fieldIndex = 2;
            break;
          }
          fieldIndex = -1;
          break;
        case 78:
          if (name.equals(CharTables.decodeIndexed("", (char) (WellRandom.nextInt() ^ 0x7aff6493), (char) (WellRandom.nextInt() ^ 0x7aff6417), (char) (RotateRandom.nextInt() ^ 0x2ea4764f)))) {
            fieldIndex = 4;
            break;
          }
          fieldIndex = -1;
          break;
        case 79:
          if (name.equals(CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea47664), (char) (RotateRandom.nextInt() ^ 0x2ea47641)))) {
            fieldIndex = 1;
            break;
          }
          fieldIndex = -1;
          break;
        case 81:
          if (name.equals(CharTables.decodeIndexed("", (char) (RotateRandom.nextInt() ^ 0x2ea47634), (char) (RotateRandom.nextInt() ^ 0x2ea47646), (char) (WellRandom.nextInt() ^ 0x7aff6408)))) {
            fieldIndex = 3;
            break;
          }
          fieldIndex = -1;
          break;
        case 83:
          if (name.equals(CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab701), (char) (XorShiftRandom.nextInt() ^ 0xc2fab732)))) {
            fieldIndex = 5;
            break;
          }
          fieldIndex = -1;
          break;
        case 119:
          if (name.equals(CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea4766a), (char) (SplitMixRandom.nextInt() ^ 0x455660a3)))) {
            fieldIndex = 0;
            break;
          }
          fieldIndex = -1;
          break;
        case 2651:
          if (name.equals(CharTables.decodeIndexed("", (char) (RotateRandom.nextInt() ^ 0x2ea4764a), (char) (XorShiftRandom.nextInt() ^ 0xc2fab79b), (char) (0xc2fab734 ^ XorShiftRandom.nextInt())))) {
            fieldIndex = 6;
            break;
          }
          fieldIndex = -1;
          break;
        case 2653:
          if (name.equals(CharTables.decodeIndexed("", (char) (WellRandom.nextInt() ^ 0x7aff6497), (char) (SplitMixRandom.nextInt() ^ 0x455660a8), (char) (RotateRandom.nextInt() ^ 0x2ea4764f)))) {
            fieldIndex = 7;
            break;
          }
          fieldIndex = -1;
          break;
        case 65540:
          if (name.equals(CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff642b), (char) (SplitMixRandom.nextInt() ^ 0x455660aa)))) {
            fieldIndex = 12;
            break;
          }
          fieldIndex = -1;
          break;
        case 65542:
          if (name.equals(CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab738), (char) (RotateRandom.nextInt() ^ 0x2ea47640)))) {
            fieldIndex = 17;
            break;
          }
          fieldIndex = -1;
          break;
        case 65545:
          if (name.equals(CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab7db), (char) (SplitMixRandom.nextInt() ^ 0x455660ee), (char) (0xc2fab734 ^ XorShiftRandom.nextInt())))) {
            fieldIndex = 13;
            break;
          }
          fieldIndex = -1;
          break;
        case 65552:
          if (name.equals(CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea47620), (char) (SplitMixRandom.nextInt() ^ 0x455660a4)))) {
            fieldIndex = 15;
            break;
          }
          fieldIndex = -1;
          break;
        case 65554:
          if (name.equals(CharTables.decodeIndexed("", (char) (RotateRandom.nextInt() ^ 0x2ea476b9), (char) (SplitMixRandom.nextInt() ^ 0x455660ca), (char) (SplitMixRandom.nextInt() ^ 0x455660a0)))) {
            fieldIndex = 18;
            break;
          }
          fieldIndex = -1;
          break;
        case 65555:
          if (name.equals(CharTables.decodeSingle("", (char) (SplitMixRandom.nextInt() ^ 0x455660c5), (char) (RotateRandom.nextInt() ^ 0x2ea47641)))) {
            fieldIndex = 19;
            break;
          }
          fieldIndex = -1;
          break;
        case 65556:
          if (name.equals(CharTables.decodeIndexed("", (char) (WellRandom.nextInt() ^ 0x7aff6439), (char) (WellRandom.nextInt() ^ 0x7aff6471), (char) (RotateRandom.nextInt() ^ 0x2ea4764a)))) {
            fieldIndex = 16;
            break;
          }
          fieldIndex = -1;
          break;
        case 81863:
          if (name.equals(CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff6425), (char) (SplitMixRandom.nextInt() ^ 0x455660a2)))) {
            fieldIndex = 23;
            break;
          }
          fieldIndex = -1;
          break;
        case 82311:
          if (name.equals(CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab76f), (char) (RotateRandom.nextInt() ^ 0x2ea4764d)))) {
            fieldIndex = 22;
            break;
          }
          fieldIndex = -1;
          break;
        case 83861:
          if (name.equals(CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab7a5), (char) (SplitMixRandom.nextInt() ^ 0x4556608c), (char) (0x7aff640f ^ WellRandom.nextInt())))) {
            fieldIndex = 8;
            break;
          }
          fieldIndex = -1;
          break;
        case 83866:
          if (name.equals(CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab7cb), (char) (XorShiftRandom.nextInt() ^ 0xc2fab731)))) {
            fieldIndex = 9;
            break;
          }
          fieldIndex = -1;
          break;
        case 83873:
          if (name.equals(CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x455660dc), (char) (SplitMixRandom.nextInt() ^ 0x455660d5), (char) (SplitMixRandom.nextInt() ^ 0x455660a1)))) {
            fieldIndex = 10;
            break;
          }
          fieldIndex = -1;
          break;
        case 83875:
          if (name.equals(CharTables.decodeIndexed("", (char) (RotateRandom.nextInt() ^ 0x2ea476da), (char) (XorShiftRandom.nextInt() ^ 0xc2fab7ea), (char) (0x7aff640f ^ WellRandom.nextInt())))) {
            fieldIndex = 20;
            break;
          }
          fieldIndex = -1;
          break;
        case 83876:
          if (name.equals(CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x45566044), (char) (SplitMixRandom.nextInt() ^ 0x455660d9), (char) (XorShiftRandom.nextInt() ^ 0xc2fab735)))) {
            fieldIndex = 21;
            break;
          }
          fieldIndex = -1;
          break;
        case 2031979:
          if (name.equals(CharTables.decodeSingle("", (char) (SplitMixRandom.nextInt() ^ 0x4556609f), (char) (SplitMixRandom.nextInt() ^ 0x455660a6)))) {
            fieldIndex = 14;
            break;
          }
          fieldIndex = -1;
          break;
        case 2600270:
          if (name.equals(CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff648f), (char) (SplitMixRandom.nextInt() ^ 0x455660a5)))) {
            fieldIndex = 11;
            break;
          }
          fieldIndex = -1;
          break;
        default:
          fieldIndex = -1;
          break;
      }
      switch (fieldIndex) {
        case 0:
          this.token = xmlPullParser.getText();
          return;
        case 1:
          this.expiryTime = Long.parseLong(xmlPullParser.getText());
          return;
        case 2:
          this.updateTime = Long.parseLong(xmlPullParser.getText());
          return;
        case 3:
          this.retryCount = Integer.parseInt(xmlPullParser.getText());
          return;
        case 4:
          this.name = xmlPullParser.getText();
          return;
        case 5:
          this.version = xmlPullParser.getText();
          return;
        case 6:
          this.url = xmlPullParser.getText();
          return;
        case 7:
          this.maxConnections = Integer.parseInt(xmlPullParser.getText());
          return;
        case 8:
          this.timeoutSeconds = Integer.parseInt(xmlPullParser.getText());
          return;
        case 9:
          this.pollInterval = Integer.parseInt(xmlPullParser.getText());
          return;
        case 10:
          this.batchSize = Integer.parseInt(xmlPullParser.getText());
          return;
        case 11:
          this.sampleRate = Integer.parseInt(xmlPullParser.getText());
          return;
        case 12:
          this.sessionLimit = Integer.parseInt(xmlPullParser.getText());
          return;
        case 13:
          this.cacheSize = Integer.parseInt(xmlPullParser.getText());
          return;
        case 14:
          this.mode = Integer.parseInt(xmlPullParser.getText());
          return;
        case 15:
          this.threshold = Integer.parseInt(xmlPullParser.getText());
          return;
        case 16:
          this.weight = Integer.parseInt(xmlPullParser.getText());
          return;
        case 17:
          this.limit = Integer.parseInt(xmlPullParser.getText());
          return;
        case 18:
          this.minScore = Integer.parseInt(xmlPullParser.getText());
          return;
        case 19:
          this.maxScore = Integer.parseInt(xmlPullParser.getText());
          return;
        case 20:
          this.priority = Integer.parseInt(xmlPullParser.getText());
          return;
        case 21:
          this.maxRetries = Integer.parseInt(xmlPullParser.getText());
          return;
        case 22:
          this.region = xmlPullParser.getText();
          return;
        case 23:
          this.enabled = Integer.parseInt(xmlPullParser.getText()) > 0;
          return;
        default:
          return;
      }
    }
  }

  private void readUrlList(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
    String name;
    int next = xmlPullParser.next();
    String tag = "";
    while (true) {
      if (next == 1) {
        return;
      }
      if (next == 0) {
        LogHelper.Logger.i(TAG, CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab7a2), (char) (WellRandom.nextInt() ^ 0x7aff6468), (char) (RotateRandom.nextInt() ^ 0x2ea47648)));
      } else if (next == 2) {
        tag = xmlPullParser.getName();
      } else if (next == 3) {
        name = xmlPullParser.getName();
        if (name.equals(CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab701), (char) (SplitMixRandom.nextInt() ^ 0x455660a0)))) {
          return;
        }
      } else {
        if (next != 4) {
          LogHelper.Logger.warn(TAG, CharTables.decodeSingle("", (char) (SplitMixRandom.nextInt() ^ 0x455660c9), (char) (SplitMixRandom.nextInt() ^ 0x455660a3)) + next);
        } else if (tag != null) {
          if (tag.equals(CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff64b9), (char) (XorShiftRandom.nextInt() ^ 0xc2fab738)))) {
            this.iframeUrls.add(xmlPullParser.getText());
          } else {
            LogHelper.Logger.i(TAG, CharTables.decodeIndexed("", (char) (RotateRandom.nextInt() ^ 0x2ea4764b), (char) (SplitMixRandom.nextInt() ^ 0x45566005), (char) (XorShiftRandom.nextInt() ^ 0xc2fab730)) + tag);
          }
        }
      }
      next = xmlPullParser.next();
    }
  }

  public static String decryptStream(InputStream inputStream, String key, String iv) {
    if (inputStream == null) {
      return null;
    }
    return Crypto2.decrypt(readStream(inputStream), key, iv);
  }

  private void readDomainList(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
    String name;
    String tag = "";
    while (true) {
      int next = xmlPullParser.next();
      if (next == 1) {
        return;
      }
      if (next == 0) {
        LogHelper.Logger.i(TAG, CharTables.decodeIndexed("", (char) (RotateRandom.nextInt() ^ 0x2ea47660), (char) (SplitMixRandom.nextInt() ^ 0x455660c3), (char) (XorShiftRandom.nextInt() ^ 0xc2fab734)));
      } else if (next == 2) {
        tag = xmlPullParser.getName();
      } else if (next == 3) {
        name = xmlPullParser.getName();
        if (name.equals(CharTables.decodeIndexed("", (char) (RotateRandom.nextInt() ^ 0x2ea476e7), (char) (XorShiftRandom.nextInt() ^ 0xc2fab7fb), (char) (WellRandom.nextInt() ^ 0x7aff640d)))) {
          return;
        }
      } else {
        if (next != 4) {
          LogHelper.log(TAG, CharTables.decodeIndexed("", (char) (WellRandom.nextInt() ^ 0x7aff6433), (char) (WellRandom.nextInt() ^ 0x7aff640f), (char) (XorShiftRandom.nextInt() ^ 0xc2fab733)) + next);
        } else if (tag != null) {
          if (tag.equals(CharTables.decodeSingle("", (char) (SplitMixRandom.nextInt() ^ 0x45566089), (char) (XorShiftRandom.nextInt() ^ 0xc2fab731)))) {
            String text = xmlPullParser.getText();
            // Entries without a dot get a fixed prefix.
            if (text.indexOf(46) < 0) {
              text = CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab705), (char) (SplitMixRandom.nextInt() ^ 0x455660a2)) + text;
            }
            domains.add(text);
          } else {
            LogHelper.Logger.warn(TAG, CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff64bf), (char) (XorShiftRandom.nextInt() ^ 0xc2fab737)) + tag);
          }
        }
      }
    }
  }

  private void readScriptList(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
    String name;
    int next = xmlPullParser.next();
    String tag = "";
    while (true) {
      if (next == 1) {
        return;
      }
      if (next == 0) {
        LogHelper.Logger.i(TAG, CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab7f9), (char) (RotateRandom.nextInt() ^ 0x2ea47614), (char) (XorShiftRandom.nextInt() ^ 0xc2fab730)));
      } else if (next == 2) {
        tag = xmlPullParser.getName();
      } else if (next == 3) {
        name = xmlPullParser.getName();
        if (name.equals(CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x455660be), (char) (RotateRandom.nextInt() ^ 0x2ea47602), (char) (0xc2fab736 ^ XorShiftRandom.nextInt())))) {
          return;
        }
      } else {
        if (next != 4) {
          LogHelper.log(TAG, CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x45566090), (char) (SplitMixRandom.nextInt() ^ 0x4556605f), (char) (WellRandom.nextInt() ^ 0x7aff640e)) + next);
        } else if (tag != null) {
          if (tag.equals(CharTables.decodeSingle("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab7fe), (char) (WellRandom.nextInt() ^ 0x7aff640b)))) {
            this.scriptUrls.add(xmlPullParser.getText());
          } else {
            LogHelper.Logger.i(TAG, CharTables.decodeIndexed("", (char) (WellRandom.nextInt() ^ 0x7aff64e4), (char) (RotateRandom.nextInt() ^ 0x2ea47695), (char) (0xc2fab736 ^ XorShiftRandom.nextInt())) + tag);
          }
        }
      }
      next = xmlPullParser.next();
    }
  }

  // Returns true when the current start tag opens a list section that was consumed here.
  private boolean readSection(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
    int sectionIndex;
    String name = xmlPullParser.getName();
    switch (name.hashCode()) {
      case 2216:
        if (name.equals(CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab7fc), (char) (RotateRandom.nextInt() ^ 0x2ea476f9), (char) (XorShiftRandom.nextInt() ^ 0xc2fab732)))) {
          sectionIndex = 3;
          break;
        }
        sectionIndex = -1;
        break;
      case 2474:
        if (name.equals(CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea476e9), (char) (SplitMixRandom.nextInt() ^ 0x455660a1)))) {
          sectionIndex = 2;
          break;
        }
        sectionIndex = -1;
        break;
      case 2563:
        if (name.equals(CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x455660ee), (char) (WellRandom.nextInt() ^ 0x7aff647f), (char) (WellRandom.nextInt() ^ 0x7aff640e)))) {
          sectionIndex = 0;
          break;
        }
        sectionIndex = -1;
        break;
      case 2568:
        if (name.equals(CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab7aa), (char) (SplitMixRandom.nextInt() ^ 0x455660ef), (char) (XorShiftRandom.nextInt() ^ 0xc2fab736)))) {
          sectionIndex = 1;
          break;
        }
        sectionIndex = -1;
        break;
      case 67532:
        if (name.equals(CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea4763c), (char) (WellRandom.nextInt() ^ 0x7aff6400)))) {
          sectionIndex = 4;
          break;
        }
        sectionIndex = -1;
        break;
      default:
        sectionIndex = -1;
        break;
    }
    if (sectionIndex == 0) {
      readHostList(xmlPullParser);
    } else if (sectionIndex == 1) {
      readDomainList(xmlPullParser);
    } else if (sectionIndex == 2) {
      readTagSet(xmlPullParser);
    } else if (sectionIndex == 3) {
      readScriptList(xmlPullParser);
    } else if (sectionIndex != 4) {
      return false;
    } else {
      readUrlList(xmlPullParser);
    }
    return true;
  }

  // Reads the whole stream; input of 1 MiB or more yields null.
  public static byte[] readStream(InputStream inputStream) {
    try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
      byte[] buffer = new byte[4096];
      long total = 0L;
      while (true) {
        int read = inputStream.read(buffer);
        if (read == -1) {
          return byteArrayOutputStream.toByteArray();
        }
        byteArrayOutputStream.write(buffer, 0, read);
        total += read;
        if (total >= 1048576L) {
          LogHelper.Logger.warn(TAG, CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x4556604a), (char) (RotateRandom.nextInt() ^ 0x2ea47637), (char) (RotateRandom.nextInt() ^ 0x2ea4764e)));
          return null;
        }
      }
    } catch (IOException e) {
      return null;
    }
  }

  private void readHostList(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
    String name;
    int next = xmlPullParser.next();
    String tag = "";
    while (true) {
      if (next == 1) {
        return;
      }
      if (next == 0) {
        LogHelper.Logger.i(TAG, CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea4764a), (char) (WellRandom.nextInt() ^ 0x7aff6400)));
      } else if (next == 2) {
        tag = xmlPullParser.getName();
      } else if (next == 3) {
        name = xmlPullParser.getName();
        if (name.equals(CharTables.decodeIndexed("", (char) (XorShiftRandom.nextInt() ^ 0xc2fab721), (char) (XorShiftRandom.nextInt() ^ 0xc2fab713), (char) (RotateRandom.nextInt() ^ 0x2ea47649)))) {
          return;
        }
      } else {
        if (next != 4) {
          LogHelper.Logger.warn(TAG, CharTables.decodeIndexed("", (char) (WellRandom.nextInt() ^ 0x7aff64a5), (char) (XorShiftRandom.nextInt() ^ 0xc2fab778), (char) (SplitMixRandom.nextInt() ^ 0x455660a2)) + next);
        } else if (tag != null) {
          if (tag.equals(CharTables.decodeSingle("", (char) (RotateRandom.nextInt() ^ 0x2ea4761c), (char) (WellRandom.nextInt() ^ 0x7aff640a)))) {
            this.hostNames.add(xmlPullParser.getText());
          } else {
            LogHelper.Logger.i(TAG, CharTables.decodeIndexed("", (char) (SplitMixRandom.nextInt() ^ 0x45566086), (char) (XorShiftRandom.nextInt() ^ 0xc2fab7b2), (char) (SplitMixRandom.nextInt() ^ 0x455660a6)) + tag);
          }
        }
      }
      next = xmlPullParser.next();
    }
  }

  public void parse(InputStream inputStream) throws InterruptedIOException {
    if (inputStream == null) {
      return;
    }
    try {
      XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(new InputStreamReader(inputStream));
      int eventType = parser.getEventType();
      String currentTag = null;
      while (true) {
        if (eventType == 1) {
          return;
        }
        if (eventType != 2) {
          if (eventType != 3) {
            if (eventType == 4) {
              readValue(currentTag, parser);
            }
          } else {
            currentTag = null;
          }
        } else if (!readSection(parser)) {
          currentTag = parser.getName();
        }
        eventType = parser.next();
      }
    } catch (InterruptedIOException e) {
      throw new InterruptedIOException();
    } catch (IOException e) {
      LogHelper.Logger.e(TAG, CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff6482), (char) (RotateRandom.nextInt() ^ 0x2ea47641)), e);
    } catch (XmlPullParserException e) {
      LogHelper.logError(TAG, CharTables.decodeSingle("", (char) (WellRandom.nextInt() ^ 0x7aff6483), (char) (RotateRandom.nextInt() ^ 0x2ea47649)), e);
    }
  }

  public boolean hasToken() {
    String value = this.token;
    return (value == null || value.isEmpty()) ? false : true;
  }

  public void loadConfig(InputStream inputStream, String key, String iv) throws InterruptedIOException {
    String decrypted = decryptStream(inputStream, key, iv);
    if (decrypted != null) {
      parse(new ByteArrayInputStream(decrypted.getBytes(StandardCharsets.UTF_8)));
    }
  }
}
