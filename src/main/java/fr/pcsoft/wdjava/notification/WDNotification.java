/*
 * Holds a notification's property values as text, one per property; setting a property again
 * replaces its value.
 */
package fr.pcsoft.wdjava.notification;

import java.util.EnumMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A notification's description: its properties (message, title, whether it can be removed, whether it opens the
 * application) as the code sets them.
 */
public class WDNotification extends WDObjet
{
	/**
	 * EnumMap keeps the properties in their enum order.
	 */
	private final Map<EWDPropriete, String> proprietes = new EnumMap<>(EWDPropriete.class);

	@Override
	public void setProp(EWDPropriete prop, String valeur)
	{
		proprietes.put(prop, valeur);
	}
}
