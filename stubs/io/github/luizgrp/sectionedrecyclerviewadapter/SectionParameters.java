/*
 * Stand-in for SectionParameters of the sectioned RecyclerView adapter library
 * (io.github.luizgrp.sectionedrecyclerviewadapter): the row layouts of a section.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Only item and header layouts can be set here, while the library's builder also takes footer,
 * loading, failed and empty layouts.
 */
public final class SectionParameters {

    final Integer itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer itemResourceId;
        private Integer headerResourceId;

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
