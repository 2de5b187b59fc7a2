package com.ralnelin.ui;

/**
 * Validates a file name, returning an error message or null if it is valid.
 */
public class FileNameValidator {

    private FileNameValidator() {
    }
    
    public static String validateFileName(String fileName, String extension) {
        int index = fileName.indexOf(':');
        if (index != -1) {
            return "Colon character (':') cannot be used in file name";
        }
        // Only the last dot counts, compared ignoring case: "a.PNG" passes for "png". A name
        // without a dot passes.
        index = fileName.lastIndexOf('.');
        if (index != -1 && !fileName.substring(index + 1)
                .equalsIgnoreCase(extension)) {
            return "File extension must be \"" + extension + "\"";
        }
        return null;
    }

}
