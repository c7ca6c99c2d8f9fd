/*
 * Describes a nudge for one game: a POST without a body to the game's nudge path, with no response
 * body expected.
 */
package com.meldelix.hanging;

class NudgeRequestBuilder extends TaskParameters
{
    final NudgeTask owner;

    NudgeRequestBuilder(NudgeTask owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod()
    {
        return "POST";
    }

    @Override
    public String getUrl()
    {
        // With gameId 42 the path is games/42/nudge. A null params map still gains a device_token
        // when a push or ADM registration ID exists.
        String url = owner.buildUrl(ServiceLocator.getConfigStore()
                .getString("ServerUrl", "http://localhost"),
            String.format("%s/%d/nudge", "games", owner.gameId), null);
        return url;
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.None;
    }

    @Override
    public String getBody()
    {
        return null;
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.None;
    }
}
