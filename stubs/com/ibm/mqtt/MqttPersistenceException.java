/*
 * Replacement for the IBM MQTT client's MqttPersistenceException (the client is not served here).
 */
package com.ibm.mqtt;


public class MqttPersistenceException extends MqttException {

    public MqttPersistenceException(Throwable cause) {
        super(cause);
    }
}
