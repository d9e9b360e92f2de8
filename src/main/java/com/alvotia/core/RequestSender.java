/*
 * Builds a DeviceAttributesEvent from device signals, the clock's elapsed time and deadline, and
 * the device info result. It then hands the event to the EventDispatcher and relays the upload
 * callbacks to an optional listener.
 */
package com.alvotia.core;

public class RequestSender {
    private final EventDispatcher sender;
    private final Clock settings;
    private final DeviceInfoSource deviceInfo;

    private RequestSender(Builder2 builder) {
        sender = builder.sender;
        settings = builder.settings;
        deviceInfo = builder.deviceInfo;
    }

    /**
     * resultListener may be null, in which case both callbacks do nothing. onReady maps to
     * onStart, and onResult passes the error through unchanged.
     */
    public void execute(DeviceAttributeSignals signals, ResultListener2 resultListener) {
        final BaseEvent2 event = new DeviceAttributesEvent.DeviceAttributesEventBuilder()
                .setSignals(signals)
                .setTimestamp(settings.getElapsed())
                .setEventTime(settings.getDeadline())
                .setConfig(deviceInfo.getResult())
                .buildEvent();

        // buildEvent is called again on the built BaseEvent2 to produce what onEventSimple takes.
        sender.onEventSimple(event.buildEvent(), new UploadListener() {
            @Override
            public void onReady() {
                if (resultListener != null) {
                    resultListener.onStart();
                }
            }

            @Override
            public void onResult(AlvotiaException error) {
                if (resultListener != null) {
                    resultListener.onResult(error);
                }
            }
        });
    }

    /**
     * build does no checks, so any field that was never set reaches RequestSender as null.
     */
    public static class Builder2 {
        private EventDispatcher sender;
        private Clock settings;
        private DeviceInfoSource deviceInfo;

        public Builder2 setSender(EventDispatcher sender) {
            this.sender = sender;
            return this;
        }

        public Builder2 setSettings(Clock settings) {
            this.settings = settings;
            return this;
        }

        public Builder2 setDeviceInfo(DeviceInfoSource deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public RequestSender build() {
            return new RequestSender(this);
        }
    }
}
