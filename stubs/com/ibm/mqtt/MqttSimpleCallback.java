/*
 * Replacement for the IBM MQTT client's MqttSimpleCallback (the client is not served here).
 */
package com.ibm.mqtt;


public interface MqttSimpleCallback {

    void connectionLost() throws Exception;

    void publishArrived(String topicName, byte[] payload, int qos, boolean retained) throws Exception;
}
