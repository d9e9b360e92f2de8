package com.alvotia.core;

import androidx.annotation.NonNull;

public class DeviceSnapshot {
    private String label;
    private int level;
    private String tag;
    private String source;
    private Integer score;
    private Integer count;

    private DeviceSnapshot(DeviceSnapshotBuilder builder) {
        this.label = DeviceSnapshotBuilder.getLabel(builder);
        this.level = DeviceSnapshotBuilder.getLevel(builder);
        this.tag = DeviceSnapshotBuilder.getTag(builder);
        this.source = DeviceSnapshotBuilder.getSource(builder);
        this.score = DeviceSnapshotBuilder.getScore(builder);
        this.count = DeviceSnapshotBuilder.getCount(builder);
    }

    public int getLevel() {
        return this.level;
    }

    public Integer getScore() {
        return this.score;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public boolean equals(Object object) {
        boolean z = true;
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        DeviceSnapshot other = (DeviceSnapshot) object;
        if (this.level != other.level) {
            return false;
        }
        String str2 = this.label;
        if (str2 == null ? other.label != null : !str2.equals(other.label)) {
            return false;
        }
        String str3 = this.tag;
        if (str3 == null ? other.tag != null : !str3.equals(other.tag)) {
            return false;
        }
        String str4 = this.source;
        if (str4 == null ? other.source != null : !str4.equals(other.source)) {
            return false;
        }
        Integer num = this.score;
        if (num == null ? other.score != null : !num.equals(other.score)) {
            return false;
        }
        Integer num2 = this.count;
        Integer num3 = other.count;
        if (num2 != null) {
            z = num2.equals(num3);
        } else if (num3 != null) {
            return false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        String str = this.label;
        int hashCode = (((str != null ? str.hashCode() : 0) * 31) + this.level) * 31;
        String str3 = this.tag;
        int hashCode2 = (hashCode + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.source;
        int hashCode3 = (hashCode2 + (str4 != null ? str4.hashCode() : 0)) * 31;
        Integer num = this.score;
        int hashCode4 = (hashCode3 + (num != null ? num.hashCode() : 0)) * 31;
        Integer num2 = this.count;
        return hashCode4 + (num2 != null ? num2.hashCode() : 0);
    }

    public String getSource() {
        return this.source;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public Integer getCount() {
        return this.count;
    }

    public static class DeviceSnapshotBuilder {
        private Integer score;
        private int level;
        private String source;
        private Integer count;
        private String label;
        private String tag;

        public DeviceSnapshotBuilder() {
        }

        public static int getLevel(DeviceSnapshotBuilder builder) {
            return builder.level;
        }

        public DeviceSnapshotBuilder setLevel(int i) {
            this.level = i;
            return this;
        }

        public DeviceSnapshotBuilder setSource(String str) {
            this.source = str;
            return this;
        }

        public static String getTag(DeviceSnapshotBuilder builder) {
            return builder.tag;
        }

        public DeviceSnapshotBuilder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public DeviceSnapshotBuilder setScore(Integer score) {
            this.score = score;
            return this;
        }

        public DeviceSnapshotBuilder setTag(String str) {
            this.tag = str;
            return this;
        }

        public DeviceSnapshotBuilder setLabel(String str) {
            this.label = str;
            return this;
        }

        public DeviceSnapshot build() {
            return new DeviceSnapshot(this);
        }

        public static String getLabel(DeviceSnapshotBuilder builder) {
            return builder.label;
        }

        public static Integer getScore(DeviceSnapshotBuilder builder) {
            return builder.score;
        }

        public static String getSource(DeviceSnapshotBuilder builder) {
            return builder.source;
        }

        public static Integer getCount(DeviceSnapshotBuilder builder) {
            return builder.count;
        }
    }
}
