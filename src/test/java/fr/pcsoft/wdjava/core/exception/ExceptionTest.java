/*
 * Builds the runtime's exception types around the fields of the started main window. It checks the
 * code, message, detail, context and component that each one carries, and how FocusError gives the
 * focus back to its field. The focus test first gives the focus to Saisie1, so that each check can
 * see the focus arrive on the button.
 */
package fr.pcsoft.wdjava.core.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.ixritro.andomo.wdgen.AppTest;
import com.ixritro.andomo.wdgen.GWDPANDOMO;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

/** The runtime's exceptions: what they carry, and the focus that FocusError gives back. */
public class ExceptionTest extends AppTest
{
	@Test
	public void exceptionsCarryTheirCodesDetailsAndComponents()
	{
		demarrer();
		WDChamp champ = GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT.getChamp("Saisie1");

		CodedException codee = new CodedException("Connexion refusée", 530);
		assertEquals(530, codee.getCode());
		assertEquals("Connexion refusée", codee.getMessage());
		// Built with a code alone, an exception's detail is empty; given a text as the second
		// argument, that text becomes the detail.
		assertEquals("", codee.getDetail());
		assertEquals("530 Login incorrect", new CodedException("Connexion refusée", "530 Login incorrect").getDetail());
		assertSame(WDAppelContexte.getContexte(), new ContextException(WDAppelContexte.getContexte()).getContext());
		assertSame(champ, new UiError(champ).getComponent());

		// a field is described as a control, a plain value by its type (the texts themselves are hidden)
		assertEquals("\n", new ObjectException(champ).describeError(1004));
		assertEquals("", new ObjectException(new WDChaine("valeur")).describeError(1004));
	}

	@Test
	public void focusErrorGivesTheFocusBackToItsField()
	{
		demarrer();
		WDChamp bouton = GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT.getChamp("mise_a_jour");
		View vue = bouton.getVue();
		View saisie = GWDPANDOMO.ms_Project.mWD_FEN_EXPLOIT.getChamp("Saisie1").getVue();
		// Saisie1 holds the focus first, so that the button starts out unfocused.
		saisie.setFocusable(true);
		saisie.requestFocus();

		FocusError sansChamp = new FocusError(bouton);
		// Once its component is cleared, requestFocus has no field to act on and does nothing.
		sansChamp.clearComponent();
		sansChamp.requestFocus();
		assertFalse(vue.isFocused());

		// outside of the field's events the focus is given at once
		new FocusError(bouton).requestFocus();
		assertTrue(vue.isFocused());

		// from an event of the field, on the UI thread once posted
		saisie.requestFocus();
		// Within one of the button's events the focus request is posted, so attendre polls for up
		// to 5000 ms until it returns non-null.
		WDContexte.executerEvenement("clic", bouton, () -> new FocusError(bouton).requestFocus());
		attendre(() -> vue.isFocused() ? true : null, 5000);
	}
}
