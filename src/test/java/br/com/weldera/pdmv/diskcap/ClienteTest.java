package br.com.weldera.pdmv.diskcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Recovering the password and registering.
 */
@RunWith(RobolectricTestRunner.class)
public class ClienteTest {

	@Before
	public void servidor() throws Exception {
		Apoio.servidor();
	}

	/**
	 * Name, surname and phone are fixed, and registration succeeds with them, so each call varies
	 * only the e-mail and the two passwords.
	 */
	private static void preencher(CadastroClienteActivity c, String email, String senha, String confirma) {
		((EditText) c.findViewById(R.id.registroEditNome)).setText("Bruno");
		((EditText) c.findViewById(R.id.registroEditSobrenome)).setText("Matos");
		((EditText) c.findViewById(R.id.registroEditTelefone)).setText("11987654321");
		((EditText) c.findViewById(R.id.registroEditEmail)).setText(email);
		((EditText) c.findViewById(R.id.registroEditSenha)).setText(senha);
		((EditText) c.findViewById(R.id.registroEditSenhaConfirma)).setText(confirma);
	}

	/**
	 * Registers through the screen and returns the text of the dialog it shows. The button is
	 * checked as disabled before the terms box is clicked and enabled after.
	 */
	private static String cadastrar(String email) throws Exception {
		final CadastroClienteActivity c = Robolectric.setupActivity(CadastroClienteActivity.class);
		assertFalse(c.findViewById(R.id.registrobuttonCadastrar).isEnabled());
		c.findViewById(R.id.chckBxTermo).performClick();
		assertTrue(c.findViewById(R.id.registrobuttonCadastrar).isEnabled());
		preencher(c, email, "abc123", "abc123");
		// Apoio.dialogo skips progress dialogs, so d is the result dialog and not the waiting one.
		AlertDialog d = Apoio.dialogo(() -> c.findViewById(R.id.registrobuttonCadastrar).performClick());
		d.dismiss();
		// The screen finishes after the dialog both on success and on a refused e-mail; otherwise
		// esperar fails the test after 15 s.
		Apoio.esperar(c::isFinishing);
		return Apoio.mensagem(d);
	}

	@Test
	public void cadastroERecusaDoMesmoEmail() throws Exception {
		// nanoTime makes the address new on each run, so the first call succeeds and the second,
		// with the same address, gets the duplicate message.
		String email = "novo" + System.nanoTime() + "@exemplo.com.br";
		assertEquals("Cadastro realizado com sucesso", cadastrar(email));
		assertEquals("E-mail já cadastrado", cadastrar(email));
	}

	@Test
	public void validacaoDoCadastro() {
		CadastroClienteActivity c = Robolectric.setupActivity(CadastroClienteActivity.class);
		c.findViewById(R.id.chckBxTermo).performClick();
		preencher(c, "sem-arroba", "abc123", "abc123");
		c.findViewById(R.id.registrobuttonCadastrar).performClick();
		assertEquals(c.getString(R.string.email_invalido), ShadowToast.getTextOfLatestToast());
		preencher(c, "ok@exemplo.com.br", "abc123", "outra");
		c.findViewById(R.id.registrobuttonCadastrar).performClick();
		assertEquals(c.getString(R.string.erroSenha), ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.registroEditNome)).setText("");
		// With the name empty and the passwords still different, the last toast is preencha and
		// not erroSenha, so a blank field is reported in preference to the mismatch.
		c.findViewById(R.id.registrobuttonCadastrar).performClick();
		assertEquals(c.getString(R.string.preencha), ShadowToast.getTextOfLatestToast());
		preencher(c, "ok@exemplo.com.br", "abc123", "abc123");
		((EditText) c.findViewById(R.id.registroEditTelefone)).setText("1");
		// A one-digit phone counts as a missing field, just like the empty name.
		c.findViewById(R.id.registrobuttonCadastrar).performClick();
		assertEquals(c.getString(R.string.preencha), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recuperarSenha() throws Exception {
		final String email = Apoio.cadastrar();
		final Esqueci e = Robolectric.setupActivity(Esqueci.class);
		// An empty e-mail is caught on the screen with a toast, before any request.
		e.findViewById(R.id.esqueciButtonrecuperar).performClick();
		assertEquals(e.getString(R.string.preencha), ShadowToast.getTextOfLatestToast());

		((EditText) e.findViewById(R.id.esqueciEditEmail)).setText("ninguem@exemplo.com.br");
		// An unknown address reaches the server, and its refusal comes back as a dialog.
		assertEquals("E-mail não cadastrado", Apoio.mensagem(Apoio.dialogo(() -> e.findViewById(R.id.esqueciButtonrecuperar).performClick())));

		((EditText) e.findViewById(R.id.esqueciEditEmail)).setText(email);
		AlertDialog d = Apoio.dialogo(() -> e.findViewById(R.id.esqueciButtonrecuperar).performClick());
		assertEquals(e.getString(R.string.registra_recupera_sucesso), Apoio.mensagem(d));
		d.dismiss();
		// After the success dialog is dismissed, the recovery screen closes itself.
		Apoio.esperar(e::isFinishing);
	}
}
