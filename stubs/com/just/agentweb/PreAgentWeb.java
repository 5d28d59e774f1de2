// Stand-in for AgentWeb (not served by any registry): only the members this app calls.
package com.just.agentweb;

/** A made AgentWeb that has not loaded a page yet. */
public class PreAgentWeb {

    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.mAgentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /** Loads the url. */
    public AgentWeb go(String url) {
        mAgentWeb.loadUrl(url);
        return mAgentWeb;
    }
}
