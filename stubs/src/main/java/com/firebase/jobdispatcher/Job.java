/*
 * Copies a builder's settings into a job; only the service, tag and extras can be read back.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stands in for Firebase JobDispatcher's Job (the library is not on Maven Central): what runs,
 * under which tag, with which extras and constraints.
 */
public class Job implements JobParameters {

    private final Class<? extends JobService> service;
    private final String tag;
    private final Bundle extras;
    private final boolean replaceCurrent;
    private final int[] constraints;

    Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        extras = builder.extras;
        replaceCurrent = builder.replaceCurrent;
        constraints = builder.constraints;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static class Builder {

        private Class<? extends JobService> service;
        private String tag;
        private Bundle extras;
        private boolean replaceCurrent;
        private int[] constraints = new int[0];

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        /**
         * No check here: a missing service or tag stays null, where JobDispatcher's build throws.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
