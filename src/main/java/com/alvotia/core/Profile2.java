package com.alvotia.core;

public class Profile2 implements Marker2 {

    private Long createdAtMs;

    private String name;

    private Boolean active;

    private GeoPoint context;

    private String email;

    private String token;

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public GeoPoint getContext() {
        return context;
    }

    public Long getCreatedAtMs() {
        return createdAtMs;
    }

    public Boolean isActive() {
        return active;
    }

    public String getName() {
        return name;
    }

    private Profile2(Builder2 builder) {
        this.createdAtMs = builder.createdAtMs;
        this.name = builder.name;
        this.active = builder.active;
        this.context = builder.context;
        this.email = builder.email;
        this.token = builder.token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Profile2 profile = (Profile2) o;

        if (createdAtMs != null ? !createdAtMs.equals(profile.createdAtMs) : profile.createdAtMs != null)
            return false;
        if (name != null ? !name.equals(profile.name) : profile.name != null) return false;
        if (active != null ? !active.equals(profile.active) : profile.active != null) return false;
        if (context != null ? !context.equals(profile.context) : profile.context != null)
            return false;
        if (email != null ? !email.equals(profile.email) : profile.email != null) return false;
        return token != null ? token.equals(profile.token) : profile.token == null;
    }

    @Override
    public int hashCode() {
        int result = createdAtMs != null ? createdAtMs.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (active != null ? active.hashCode() : 0);
        result = 31 * result + (context != null ? context.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        return result;
    }

    public static class Builder2 {

        private Long createdAtMs;

        private String name;

        private Boolean active;

        private GeoPoint context;

        private String email;

        private String token;

        public Builder2 setName(String name) {
            this.name = name;
            return this;
        }

        public Builder2 setContext(GeoPoint context) {
            this.context = context;
            return this;
        }

        public Builder2 setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder2 setActive(Boolean active) {
            this.active = active;
            return this;
        }

        public Builder2 setCreatedAtMs(Long timestamp) {
            createdAtMs = timestamp;
            return this;
        }

        public Builder2 setToken(String token) {
            this.token = token;
            return this;
        }

        public Profile2 build() {
            return new Profile2(this);
        }
    }
}
