package com.ralnelin.ui;

/**
 * Thrown if a character string contains characters that cannot be written as XML.
 */
public class InvalidXmlCharException extends RuntimeException
{
    /**
     * Unchecked, so XmlWriter methods need not declare it. The message carries the whole offending
     * string.
     */
    public InvalidXmlCharException(String message)
    {
        super(message);
    }
}
