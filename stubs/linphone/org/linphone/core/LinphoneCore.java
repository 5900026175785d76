/* Stand-in for the Linphone SDK's LinphoneCore, a VoIP engine with native parts that is not rebuilt
 * here. It holds what it is told in memory (reachability, accounts, codecs, listeners) and sends no
 * SIP traffic: no registration happens and no call exists. */
package org.linphone.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.linphone.mediastream.Log;

public class LinphoneCore {
	public enum RegistrationState { RegistrationOk, RegistrationFailed }

	private final LpConfig config;
	private final PayloadType[] audioCodecs = { new PayloadType("opus"), new PayloadType("speex"),
			new PayloadType("PCMU"), new PayloadType("PCMA") };
	private final Set<PayloadType> enabledCodecs = new HashSet<PayloadType>();
	private final List<LinphoneProxyConfig> proxyConfigs = new ArrayList<LinphoneProxyConfig>();
	private final List<LinphoneAuthInfo> authInfos = new ArrayList<LinphoneAuthInfo>();
	private final List<LinphoneCoreListenerBase> listeners = new ArrayList<LinphoneCoreListenerBase>();
	private LinphoneProxyConfig defaultProxyConfig;
	private boolean networkReachable, keepAlive = true;

	LinphoneCore(LpConfig config) {
		this.config = config;
		for (PayloadType pt : audioCodecs) {
			enabledCodecs.add(pt);
		}
	}

	public LpConfig getConfig() {
		return config;
	}

	public void setNetworkReachable(boolean reachable) {
		Log.i("Network reachable: ", reachable);
		networkReachable = reachable;
	}

	public boolean isNetworkReachable() {
		return networkReachable;
	}

	public void pauseAllCalls() {
		// Only logs in this stub, unlike the SDK, which pauses every running call.
		Log.i("pauseAllCalls: no call to pause");
	}

	public void enableKeepAlive(boolean enable) {
		// Stored but never read in this stub; the SDK sends keep-alive packets when it is on.
		keepAlive = enable;
	}

	public PayloadType[] getAudioCodecs() {
		return audioCodecs;
	}

	public void enablePayloadType(PayloadType pt, boolean enable) {
		if (enable) {
			enabledCodecs.add(pt);
		} else {
			enabledCodecs.remove(pt);
		}
	}

	public boolean isPayloadTypeEnabled(PayloadType pt) {
		return enabledCodecs.contains(pt);
	}

	/**
	 * The route argument is ignored in this stub, whereas the SDK sets it on the proxy config.
	 */
	public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
			throws LinphoneCoreException {
		LinphoneCoreFactory factory = LinphoneCoreFactory.instance();
		return new LinphoneProxyConfig(factory.createLinphoneAddress(identity).asString(),
				factory.createLinphoneAddress(proxy).asString(), enableRegister);
	}

	public void addProxyConfig(LinphoneProxyConfig cfg) {
		proxyConfigs.add(cfg);
	}

	public LinphoneProxyConfig[] getProxyConfigList() {
		return proxyConfigs.toArray(new LinphoneProxyConfig[0]);
	}

	public void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
		defaultProxyConfig = cfg;
	}

	public LinphoneProxyConfig getDefaultProxyConfig() {
		return defaultProxyConfig;
	}

	public void addAuthInfo(LinphoneAuthInfo info) {
		authInfos.add(info);
	}

	public void addListener(LinphoneCoreListenerBase listener) {
		listeners.add(listener);
	}

	public void removeListener(LinphoneCoreListenerBase listener) {
		listeners.remove(listener);
	}
}
