// Stand-in for Crashlytics Answers (com.crashlytics.android.answers, not served by Maven Central):
// the common part of the events FabricEvents sends, a name and its attributes in the order put.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    abstract String getName();

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        attributes.put(key, value);
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    @Override
    public String toString() {
        return getName() + " " + attributes;
    }
}
