/*
 * Requests the same intention view endpoint as IntentJobInfoPack, with no parameters, but under
 * message id 1108.
 */
package com.valmefen.jobexpress.data;

public class IntentionContentPacket extends BasePacket {

    public IntentionContentPacket(){
        super(false,true,1108,"http://portal.example/api/intention/view");
    }

    @Override
    public void encodeKVs() {

    }
}
