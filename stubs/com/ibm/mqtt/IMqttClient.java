/*
 * Replacement for the IBM MQTT client's IMqttClient (the client is not served here; see
 * MqttClient).
 */
package com.ibm.mqtt;


public interface IMqttClient {

    void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException;

    void registerSimpleHandler(MqttSimpleCallback callback);

    void subscribe(String[] topics, int[] qos) throws MqttException;

    void publish(String topicName, byte[] payload, int qos, boolean retained) throws MqttException;

    void disconnect() throws MqttPersistenceException;

    boolean isConnected();
}
