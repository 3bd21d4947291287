/*
 * Replacement for the IBM MQTT client's MqttException (the client is not served here; see
 * MqttClient).
 */
package com.ibm.mqtt;


public class MqttException extends Exception {

    public MqttException(String message) {
        super(message);
    }

    public MqttException(Throwable cause) {
        super(cause);
    }
}
