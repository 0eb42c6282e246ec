// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served by Maven Central):
// an event for a piece of content (track, album, artist) that was viewed.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

    @Override
    String getName() {
        return "contentView";
    }

    public ContentViewEvent putContentName(String name) {
        return put("contentName", name);
    }

    public ContentViewEvent putContentType(String type) {
        return put("contentType", type);
    }

    public ContentViewEvent putContentId(String id) {
        return put("contentId", id);
    }
}
