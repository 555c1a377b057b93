/*
 * Reports the Android version and the device identifier as text values. sysVersionAndroid(1) gives
 * the API level, such as "30", and any other number gives the release name; the identifier is the
 * ANDROID_ID secure setting, read through the application context.
 */
package fr.pcsoft.wdjava.api;

import android.os.Build;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * The system.
 */
public final class WDAPISys
{
	private WDAPISys()
	{
	}

	/** 1: the API level; otherwise the version name. */
	public static WDObjet sysVersionAndroid(int information)
	{
		return new WDChaineA(information == 1 ? String.valueOf(Build.VERSION.SDK_INT) : Build.VERSION.RELEASE);
	}

	/** The device's identifier. */
	public static WDObjet sysIdentifiant()
	{
		return new WDChaineA(Settings.Secure.getString(WDAppManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
