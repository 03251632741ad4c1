package com.hihonor.adsdk.common.video.cache;

/**
 * Cache-specific exception handling class that extends standard Exception with additional context.
 * Automatically appends SDK version information to error messages.
 * Can be constructed with error messages, error codes, or underlying causes.
 *
 */
public class VideoCacheException extends Exception {
    // Version info appended to all exception messages
    private static final String VERSION_SUFFIX = ". Version: 1.0.43.300";

    /**
     * Constructors without a code leave this at 0, so an explicit code of 0 cannot be told apart
     * from no code.
     */
    private int errorCode;  // Optional error code associated with this exception

    /**
     * Creates an exception with the specified message.
     * Appends version information to the error message.
     *
     * @param message Descriptive message explaining the exception cause
     */
    public VideoCacheException(String message) {
        // The suffix is added to every message. A null message becomes the text "null" followed by
        // the suffix, by Java string concatenation.
        super(message + VERSION_SUFFIX);
    }

    /**
     * Creates an exception with error code and message.
     * Appends version information to the error message.
     *
     * @param errorCode Numeric code identifying the specific error type
     * @param message   Descriptive message explaining the exception cause
     */
    public VideoCacheException(int errorCode, String message) {
        super(message + VERSION_SUFFIX);
        this.errorCode = errorCode;
    }

    /**
     * Creates an exception with message and underlying cause.
     * Appends version information to the error message.
     *
     * @param message Descriptive message explaining the exception cause
     * @param cause   Underlying throwable that caused this exception
     */
    public VideoCacheException(String message, Throwable cause) {
        // The cause is passed up unchanged. Only the message gets the suffix.
        super(message + VERSION_SUFFIX, cause);
    }

    /**
     * Creates an exception with error code, message and underlying cause.
     * Appends version information to the error message.
     *
     * @param errorCode Numeric code identifying the specific error type
     * @param message   Descriptive message explaining the exception cause
     * @param cause     Underlying throwable that caused this exception
     */
    public VideoCacheException(int errorCode, String message, Throwable cause) {
        super(message + VERSION_SUFFIX, cause);
        this.errorCode = errorCode;
    }

    /**
     * Creates an exception with only an underlying cause.
     * Uses default message with version information.
     *
     * @param cause Underlying throwable that caused this exception
     */
    public VideoCacheException(Throwable cause) {
        // The cause's own message is not copied into this one. Read getCause() for the underlying
        // detail.
        super("No explanation error" + VERSION_SUFFIX, cause);
    }

    /**
     * Creates an exception with error code and underlying cause.
     * Uses default message with version information.
     *
     * @param errorCode Numeric code identifying the specific error type
     * @param cause     Underlying throwable that caused this exception
     */
    public VideoCacheException(int errorCode, Throwable cause) {
        // Same fixed message as the cause-only form; only the code and the cause tell the errors
        // apart.
        super("No explanation error" + VERSION_SUFFIX, cause);
        this.errorCode = errorCode;
    }

    /**
     * Returns the numeric error code associated with this exception.
     * Default value is 0 if not explicitly set during construction.
     *
     * @return Numeric error code (0 if not set)
     */
    public int getErrorCode() {
        return errorCode;
    }
}
