package json;

/**
 * Kinds of token read from a JSON stream. Every document ends with END_DOCUMENT. A NAME appears
 * only inside an object and is followed by its value.
 */
public enum JsonToken {

    /**
     * Indicates the beginning of a JSON array like {@code ["Hello", 5]}.
     */
    BEGIN_ARRAY,

    /**
     * Indicates the end of a JSON array like {@code ["Hello", 5]}.
     */
    END_ARRAY,

    /**
     * Indicates the beginning of a JSON object like {@code {"a": 5}}.
     */
    BEGIN_OBJECT,

    /**
     * Indicates the end of a JSON object like {@code {"a": 5}}.
     */
    END_OBJECT,

    /**
     * A name in a JSON object like {@code {"a": 5}}.
     */
    NAME,

    /**
     * A string value in a JSON stream like {@code "a"}.
     */
    STRING,

    /**
     * A number value in a JSON stream like {@code 5}.
     */
    NUMBER,

    /**
     * A boolean value in a JSON stream like {@code true}.
     */
    BOOLEAN,

    /**
     * A null literal value in a JSON stream like {@code null}.
     */
    NULL,

    /**
     * Indicates the end of the input stream.
     */
    END_DOCUMENT;

}
