/*
 * Replacement for the IBM MQTT client's MqttPersistence (the client is not served here). The app
 * passes none, and messages are kept in memory (see MqttClient).
 */
package com.ibm.mqtt;


public interface MqttPersistence {
}
