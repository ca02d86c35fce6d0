/*
 * Payload with a single read_reward string, filled from the constructor argument.
 */
package com.evnelio.wuguibao.app.http.request;

public class RandomArtPars {
    public String read_reward;

    public RandomArtPars(String readReward) {
        this.read_reward = readReward;
    }
}
