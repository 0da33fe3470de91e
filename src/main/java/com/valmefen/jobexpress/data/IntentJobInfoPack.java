/*
 * Requests the intention view endpoint with no parameters, message id 1002.
 */
package com.valmefen.jobexpress.data;

public class IntentJobInfoPack extends BasePacket {

    public IntentJobInfoPack(){
        super(false,true,1002,"http://portal.example/api/intention/view");
    }

    @Override
    public void encodeKVs() {

    }
}
