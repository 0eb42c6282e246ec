// Stand-in for an outside HTTP library that no registry serves: one field of a form post, with an
// optional content type (null for plain text) and its value.
package net.melsafen.http;

public class FormField {
    private final String contentType;
    private final String value;

    public FormField(String contentType, String value) {
        this.contentType = contentType;
        this.value = value;
    }

    public String getContentType() {
        return contentType;
    }

    public String getValue() {
        return value;
    }
}
