package br.com.bb.android.api.imageloader.configuration;

public enum ImageLoaderPoolConfigurationEnum {

    /**
     * Number of threads kept in the image loader pool even when idle.
     */
    CORE_POOL_SIZE(3),

    MAXIMUM_POOL_SIZE(3),

    /**
     * Time an extra idle thread may live before it is removed; the unit is chosen by whoever reads
     * this value.
     */
    KEEP_ALIVE_TIME(300);

    private Integer propertyValue;

    /**
     * @param propertyValue the pool configuration value
     */
    private ImageLoaderPoolConfigurationEnum(Integer propertyValue) {
        this.propertyValue = propertyValue;
    }

    /**
     * @return the pool configuration value
     */
    public Integer getPropertyValue() {
        return propertyValue;
    }

}
