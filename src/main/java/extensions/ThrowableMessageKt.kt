package extensions

/**
 * The message followed by the class and line of the first stack frame, when there is one.
 */
fun Throwable.messageWithLocation(): String
    = message + if (this.stackTrace.isNotEmpty()) {
        // A null message prints as "null" before the location.
        this.stackTrace[0].let { "(${it.className}:${it.lineNumber})" }
    } else {
        ""
    }
