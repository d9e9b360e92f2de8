package app.keys;

public interface ResultCallback2 {

    void success();

    void error(SdkError error);
}
