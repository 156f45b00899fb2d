/*
 * Stand-in for the vivo ad SDK's VideoAdParams, not the SDK: the request of a rewarded video.
 */
package com.vivo.mobilead.video;

public class VideoAdParams {

    private final String posId;

    private VideoAdParams(String posId){
        this.posId = posId;
    }

    public String getPositionId(){
        return posId;
    }

    public static class Builder {

        private final String posId;

        public Builder(String posId){
            this.posId = posId;
        }

        public VideoAdParams build(){
            return new VideoAdParams(posId);
        }
    }
}
