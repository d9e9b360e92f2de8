package com.dalsalio.internal.tmxauth;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class wmmwwww {
  public static int t00740074tttt = 38;
  public static int t0074t0074ttt = 1;
  public static int tt00740074ttt = 2;
  public static int ttt0074ttt;
  private static boolean yy0079007900790079y;
  private static String yyy007900790079y;
  private static String y0079y007900790079y;

  public static int tttt0074tt() {
    return 1;
  }

  public static int t0074tt0074tt() {
    return 2;
  }

  public static int t007400740074ttt() {
    return 80;
  }

  public static void a0061aaaaa() throws Throwable {
    boolean flag;
    {
      Class<?> _clin = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(LongStateTable.nextInt() ^ 0x9dd48d2b), (char)(XorShiftRandom.nextInt() ^ 0x336cc9f4)));
      Method _mget = _clin.getMethod(StringDecryptor.decodeString("", (char)(XorShiftRandom.nextInt() ^ 0x336cc9ff), (char)(LongStateTable.nextInt() ^ 0x9dd48d68),
              (char)(XorShiftRandom.nextInt() ^ 0x336cc9fb)));
      Object flag$ = null;
      try {
        flag$ = _mget.invoke((Object)(null));
      } catch(InvocationTargetException e) {
        throw e.getCause();
      }
      flag = (Boolean)(flag$);
    }
    int seedCopy = t00740074tttt;
    int stepCopy = t0074t0074ttt;
    int modCopy = tt00740074ttt;
    if ((int)(seedCopy + stepCopy) * seedCopy % (int)modCopy != ttt0074ttt) {
      t00740074tttt = 42;
      ttt0074ttt = 24;
    }
    if ((int)(seedCopy + stepCopy) * wmmwwww.t00740074tttt % (int)modCopy != ttt0074ttt) {
      Class<?> _clin = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(MixingGenerator.nextInt() ^ 0x6c75b5b4), (char)(MixingGenerator.nextInt() ^ 0x6c75b55a)));
      Method _mget = _clin.getMethod(StringDecryptor.decodeEntryInterned("", (char)(MixingGenerator.nextInt() ^ 0x6c75b5c4), (char)(MixingGenerator.nextInt() ^ 0x6c75b55f)));
      Object seed$ = null;
      try {
        seed$ = _mget.invoke((Object)(null));
      } catch(InvocationTargetException e) {
        throw e.getCause();
      }
      t00740074tttt = (Integer)(seed$);
      ttt0074ttt = 96;
    }
    // The reflective result above selects which declared method runs
    if (flag) {
      Class<?> _clin = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x86742184), (char)(XorShiftRandom.nextInt() ^ 0x336cc9ff)));
      Method _mget = _clin.getDeclaredMethod(StringDecryptor.decodeEntryInterned("", (char)(MixingGenerator.nextInt() ^ 0x6c75b58b), (char)(XorShiftRandom.nextInt() ^ 0x336cc9fc)));
      try {
        _mget.invoke((Object)(null));
      } catch(InvocationTargetException e) {
        throw e.getCause();
      }
    } else {
      Class<?> _clin = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(LongStateTable.nextInt() ^ 0x9dd48df4), (char)(XorShiftRandom.nextInt() ^ 0x336cc9fa)));
      Method _mget = _clin.getDeclaredMethod(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x867421de), (char)(SeedGenerator.getSeed() ^ 0x867421da)));
      try {
        _mget.invoke((Object)(null));
      } catch(InvocationTargetException e) {
        throw e.getCause();
      }
    }
  }

  private static void gg00670067006700670067() {
  }

  private static void ggg0067006700670067() {
  }

  private static void gg0067g006700670067() throws Throwable {
    int seedCopy = t00740074tttt;
    if (((int)(seedCopy + t0074t0074ttt) * seedCopy % (int)tt00740074ttt != 0)) {
      Class<?> _clin = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(LongStateTable.nextInt() ^ 0x9dd48d91), (char)(SeedGenerator.getSeed() ^ 0x867421d0)));
      Method _mget = _clin.getMethod(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x8674210e), (char)(0x867421d0 ^ SeedGenerator.getSeed())));
      Object seed$ = null;
      try {
        seed$ = _mget.invoke((Object)(null));
      } catch(InvocationTargetException e) {
        throw e.getCause();
      }
      t00740074tttt = (Integer)(seed$);
      ttt0074ttt = 64;
    }
  }

  private static void g00670067g006700670067() throws Throwable {
    int seedCopy = t00740074tttt;
    Class<?> _clin = Class.forName(StringDecryptor.decodeString("", (char)(XorShiftRandom.nextInt() ^ 0x336cc99e), (char)(LongStateTable.nextInt() ^ 0x9dd48d4b), (char)(SeedGenerator.getSeed() ^ 0x867421d4)));
    Method _mget = _clin.getMethod(StringDecryptor.decodeString("", (char)(MixingGenerator.nextInt() ^ 0x6c75b5e6), (char)(SeedGenerator.getSeed() ^ 0x86742112), (char)(MixingGenerator.nextInt() ^ 0x6c75b55b)));
    Object rawStep = null;
    try {
      rawStep = _mget.invoke((Object)(null));
    } catch(InvocationTargetException e) {
      throw e.getCause();
    }
    if ((int)(seedCopy + (Integer)(rawStep)) * seedCopy % (int)tt00740074ttt != 0) {
      Class<?> _clin2 = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(LongStateTable.nextInt() ^ 0x9dd48dd2), (char)(XorShiftRandom.nextInt() ^ 0x336cc9fe)));
      Method _mget2 = _clin2.getMethod(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x867421f8), (char)(XorShiftRandom.nextInt() ^ 0x336cc9fc)));
      Object newSeed = null;
      try {
        newSeed = _mget2.invoke((Object)(null));
      } catch(InvocationTargetException e) {
        throw e.getCause();
      }
      t00740074tttt = (Integer)(newSeed);
      ttt0074ttt = 27;
    }
  }

  private static void aa0061aaaa() {
    try {
      int seedCopy = t00740074tttt;
      if ((int)(seedCopy * (t0074t0074ttt + seedCopy)) % (int)tt00740074ttt != 0) {
        Class<?> _clin = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(MixingGenerator.nextInt() ^ 0x6c75b580), (char)(SeedGenerator.getSeed() ^ 0x867421d0)));
        Method _mget = _clin.getMethod(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x867421e4), (char)(XorShiftRandom.nextInt() ^ 0x336cc9fd)));
        Object newSeed = null;
        try {
          newSeed = _mget.invoke((Object)(null));
        } catch(InvocationTargetException e) {
          throw e.getCause();
        }
        t00740074tttt = (Integer)(newSeed);
        ttt0074ttt = 24;
      }

      seedCopy = t00740074tttt;
      if ((int)((int)(seedCopy + t0074t0074ttt) * seedCopy % (int)tt00740074ttt) != ttt0074ttt) {
        Class<?> _clin = Class.forName(StringDecryptor.decodeString("", (char)(SeedGenerator.getSeed() ^ 0x867421f4), (char)(XorShiftRandom.nextInt() ^ 0x336cc989),
                (char)(MixingGenerator.nextInt() ^ 0x6c75b558)));
        Method _mget = _clin.getMethod(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x86742129), (char)(MixingGenerator.nextInt() ^ 0x6c75b552)));
        Object seedVal = null;
        try {
          seedVal = _mget.invoke((Object)(null));
        } catch(InvocationTargetException e) {
          throw e.getCause();
        }
        t00740074tttt = (Integer)(seedVal);

        Class<?> _clin3 = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x8674216c), (char)(LongStateTable.nextInt() ^ 0x9dd48d87)));
        Method _mget2 = _clin3.getMethod(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x8674210a), (char)(MixingGenerator.nextInt() ^ 0x6c75b552)));
        Object expRem = null;
        try {
          expRem = _mget2.invoke((Object)(null));
        } catch(InvocationTargetException e) {
          throw e.getCause();
        }
        ttt0074ttt = (Integer)(expRem);
      }

      Class<?> _clin6 = Class.forName(StringDecryptor.decodeString("", (char)(LongStateTable.nextInt() ^ 0x9dd48dbd), (char)(SeedGenerator.getSeed() ^ 0x86742178),
              (char)(XorShiftRandom.nextInt() ^ 0x336cc9ff)));
      Method _mget4 = _clin6.getMethod(StringDecryptor.decodeString("", (char)(LongStateTable.nextInt() ^ 0x9dd48d09), (char)(SeedGenerator.getSeed() ^ 0x867421be),
              (char)(SeedGenerator.getSeed() ^ 0x867421d4)));
      try {
        _mget4.invoke((Object)(null));
      } catch(InvocationTargetException e) {
        throw e.getCause();
      }
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void g0067g0067006700670067() {
    try {
      Class<?> _clin = Class.forName(StringDecryptor.decodeString("", (char)(MixingGenerator.nextInt() ^ 0x6c75b5e3), (char)(MixingGenerator.nextInt() ^ 0x6c75b595),
              (char)(LongStateTable.nextInt() ^ 0x9dd48d87)));
      Method _mget = _clin.getMethod(StringDecryptor.decodeEntryInterned("", (char)(LongStateTable.nextInt() ^ 0x9dd48d97), (char)(LongStateTable.nextInt() ^ 0x9dd48d87)));
      Exception failure;
      // Exceptions from the guarded calls are passed to the handler after this block
      handled: {
        try {
          try {
            _mget.invoke((Object)(null));
          } catch(InvocationTargetException e) {
            throw e.getCause();
          }
        } catch(Exception e) {
          failure = e;
          break handled;
        }

        if (yy0079007900790079y) {
          String firstArg = yyy007900790079y;
          String secondArg = y0079y007900790079y;
          Class<?> _clin1 = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(LongStateTable.nextInt() ^ 0x9dd48d65), (char)(SeedGenerator.getSeed() ^ 0x867421d7)));
          Method _mget1 = _clin1.getMethod(StringDecryptor.decodeEntryInterned("", (char)(XorShiftRandom.nextInt() ^ 0x336cc927), (char)(LongStateTable.nextInt() ^ 0x9dd48d8c)),
                  Class.forName(StringDecryptor.decodeString("", (char)(SeedGenerator.getSeed() ^ 0x86742106), (char)(SeedGenerator.getSeed() ^ 0x867421fe),
                          (char)(LongStateTable.nextInt() ^ 0x9dd48d81))),
                  Class.forName(StringDecryptor.decodeEntryInterned("", (char)(LongStateTable.nextInt() ^ 0x9dd48dbe), (char)(XorShiftRandom.nextInt() ^ 0x336cc9fc))),
                  Class.forName(StringDecryptor.decodeString("", (char)(LongStateTable.nextInt() ^ 0x9dd48de9), (char)(MixingGenerator.nextInt() ^ 0x6c75b5b2),
                          (char)(SeedGenerator.getSeed() ^ 0x867421d1))));
          Object[] params1 = {firstArg, secondArg, null};
          try {
            try {
              _mget1.invoke((Object)(null), params1);
            } catch(InvocationTargetException e) {
              throw e.getCause();
            }
          } catch(Exception e) {
            failure = e;
            break handled;
          }

          int seedCopy = t00740074tttt;
          if (seedCopy * (t0074t0074ttt + seedCopy) % (int)tt00740074ttt != 0) {
            Class<?> _clin3 = Class.forName(StringDecryptor.decodeString("", (char)(XorShiftRandom.nextInt() ^ 0x336cc914), (char)(LongStateTable.nextInt() ^ 0x9dd48d33),
                    (char)(0x336cc9fa ^ XorShiftRandom.nextInt())));

            Method _mget3 = _clin3.getMethod(StringDecryptor.decodeString("", (char)(XorShiftRandom.nextInt() ^ 0x336cc96c), (char)(MixingGenerator.nextInt() ^ 0x6c75b5d1),
                    (char)(XorShiftRandom.nextInt() ^ 0x336cc9f9)));
            Object rawNum = null;
            try {
              rawNum = _mget3.invoke((Object)(null));
            } catch(InvocationTargetException e) {
              throw e.getCause();
            }
            t00740074tttt = (Integer)(rawNum);
            ttt0074ttt = 48;
            seedCopy = t00740074tttt;
            if (((int)(seedCopy + t0074t0074ttt) * seedCopy % (int)(tt00740074ttt)) != 0) {
              t00740074tttt = 66;
              ttt0074ttt = 27;
            }
          }
          return;
        }

        Class<?> _clin2 = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(SeedGenerator.getSeed() ^ 0x867421d0), (char)(SeedGenerator.getSeed() ^ 0x867421da)));
        Method _mget2 = _clin2.getMethod(StringDecryptor.decodeString("", (char)(LongStateTable.nextInt() ^ 0x9dd48dc4), (char)(LongStateTable.nextInt() ^ 0x9dd48de8),
                (char)(LongStateTable.nextInt() ^ 0x9dd48d86)));
        try {
          try {
            _mget2.invoke((Object)(null));
            return;
          } catch(InvocationTargetException e) {
            throw e.getCause();
          }
        } catch(Exception e) {
          failure = e;
        }
      }

      Class<?> _clin4 = Class.forName(StringDecryptor.decodeEntryInterned("", (char)(XorShiftRandom.nextInt() ^ 0x336cc922), (char)(LongStateTable.nextInt() ^ 0x9dd48d82)));
      Method _mget4 = _clin4.getMethod(StringDecryptor.decodeString("", (char)(XorShiftRandom.nextInt() ^ 0x336cc99e), (char)(LongStateTable.nextInt() ^ 0x9dd48d5f),
              (char)(0x336cc9fa ^ XorShiftRandom.nextInt())),
              Class.forName(StringDecryptor.decodeEntryInterned("", (char)(LongStateTable.nextInt() ^ 0x9dd48d6f), (char)(MixingGenerator.nextInt() ^ 0x6c75b552))));
      Object[] params4 = {failure};
      try {
        _mget4.invoke((Object)(null), params4);
      } catch(InvocationTargetException e) {
        throw e.getCause();
      }
    } catch(Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
