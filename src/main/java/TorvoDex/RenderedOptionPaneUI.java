/*
 * Swing option-pane UI delegate that builds the standard Yes/No/OK/Cancel buttons itself so each
 * one can be painted by a per-type Renderer. The renderers sit in a static array, and every
 * constructor call refills it from UIManager keys, so the most recent construction or
 * setButtonRenderer call decides how the buttons of all panes paint. getButtons creates buttons
 * only when the pane has no caller-supplied options. createRenderedButton attaches a
 * RenderedButtonActionListener to each button and binds a key stroke in the pane's input and
 * action maps. The message and button areas are non-opaque panels configured from UIManager keys.
 */
package TorvoDex;

import Renderers.Renderer;

import Tools.UITools;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import plaf.UIUtilities;

public class RenderedOptionPaneUI extends BasicOptionPaneUI {

	/**
	 * Indices into the renderers array and the type codes stored on each button; any type not
	 * matched earlier in a switch falls to the cancel/escape branch.
	 */
	private static final int YES_BUTTON = 0;
	private static final int NO_BUTTON = 1;
	private static final int OK_BUTTON = 2;
	private static final int CANCEL_BUTTON = 3;
	/**
	 * Shared by every instance and indexed by the type constants; a null entry makes that button
	 * paint with plain JButton painting.
	 */
	private static final Renderer[] renderers = new Renderer[4];

	/**
	 * Out-of-range types are ignored without error, and a value set here is replaced the next time
	 * a delegate is constructed.
	 */
	public static void setButtonRenderer(int buttonType, Renderer renderer)  {
		if (buttonType >= 0 && buttonType < renderers.length) {
			renderers[buttonType] = renderer;
		}
	}

	/**
	 * Returns null for an out-of-range type, which RenderedButton.paint treats as "paint
	 * normally".
	 */
	public static Renderer getButtonRenderer(int buttonType) {
		if (buttonType >= 0 && buttonType < renderers.length) {
			return renderers[buttonType];
		}
		return null;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		UIUtilities.setContainerTransparent(c);
	}

	/**
	 * Returns a new delegate per pane, so each pane creation also reloads the shared renderer
	 * array.
	 */
	public static ComponentUI createUI(JComponent x) {
		return new RenderedOptionPaneUI();
	}

	public RenderedOptionPaneUI() {
		Renderer defRenderer = null;
		Object obj = UIManager.get("OptionPane.buttons.renderer");
		// A non-Renderer value under the shared key is ignored and leaves the fallback null.
		if (obj == null || obj instanceof Renderer) {
			defRenderer = (Renderer) obj;
		}
		// Fall back to the shared button renderer when no valid specific renderer is set
		obj = UIManager.get("OptionPane.yesbutton.renderer");
		if (!(obj instanceof Renderer)) {
			renderers[ YES_BUTTON] = defRenderer;
		} else {
			renderers[ YES_BUTTON] = (Renderer) obj;
		}
		obj = UIManager.get("OptionPane.nobutton.renderer");
		if (!(obj instanceof Renderer)) {
			renderers[ NO_BUTTON] = defRenderer;
		} else {
			renderers[ NO_BUTTON] = (Renderer) obj;
		}
		obj = UIManager.get("OptionPane.okbutton.renderer");
		if (!(obj instanceof Renderer)) {
			renderers[ OK_BUTTON] = defRenderer;
		} else {
			renderers[ OK_BUTTON] = (Renderer) obj;
		}
		obj = UIManager.get("OptionPane.cancelbutton.renderer");
		if (!(obj instanceof Renderer)) {
			renderers[ CANCEL_BUTTON] = defRenderer;
		} else {
			renderers[ CANCEL_BUTTON] = (Renderer) obj;
		}
	}

	@Override
	protected Object[] getButtons() {
		// optionPane is null until the UI is installed, so there is nothing to build.
		if (optionPane != null) {
			Object[] suppliedOptions = optionPane.getOptions();
			// Only when the caller gave no options are buttons created here; supplied options are
			// returned as they are and get no renderer or key binding from this class.
			if (suppliedOptions == null) {
				Object[] defaultOptions = null;
				int type = optionPane.getOptionType();
				Locale l = optionPane.getLocale();
				// -1 when the key is absent; createRenderedButton uses ConstrainedButton only for
				// a value above 0.
				int minimumWidth = UITools.getInt("OptionPane.buttonMinimumWidth", -1);
				switch (type) {
					case JOptionPane.YES_NO_OPTION:
						defaultOptions = new RenderedButton[2];
						defaultOptions[0] = createRenderedButton(UIManager.getString("OptionPane.yesButtonText", l),
								getMnemonic("OptionPane.yesButtonMnemonic", l), UITools.getIcon("OptionPane.yesIcon"), minimumWidth,
								YES_BUTTON);
						defaultOptions[1] = createRenderedButton(UIManager.getString("OptionPane.noButtonText", l),
								getMnemonic("OptionPane.noButtonMnemonic", l), UITools.getIcon("OptionPane.noIcon"), minimumWidth,
								NO_BUTTON);
						break;
					case JOptionPane.YES_NO_CANCEL_OPTION:
						defaultOptions = new RenderedButton[3];
						defaultOptions[0] = createRenderedButton(UIManager.getString("OptionPane.yesButtonText", l),
								getMnemonic("OptionPane.yesButtonMnemonic", l), UITools.getIcon("OptionPane.yesIcon"), minimumWidth,
								YES_BUTTON);
						defaultOptions[1] = createRenderedButton(UIManager.getString("OptionPane.noButtonText", l),
								getMnemonic("OptionPane.noButtonMnemonic", l), UITools.getIcon("OptionPane.noIcon"), minimumWidth,
								NO_BUTTON);
						defaultOptions[2] = createRenderedButton(UIManager.getString("OptionPane.cancelButtonText", l),
								getMnemonic("OptionPane.cancelButtonMnemonic", l), UITools.getIcon("OptionPane.cancelIcon"), minimumWidth,
								CANCEL_BUTTON);
						break;
					case JOptionPane.OK_CANCEL_OPTION:
						defaultOptions = new RenderedButton[2];
						defaultOptions[0] = createRenderedButton(UIManager.getString("OptionPane.okButtonText", l),
								getMnemonic("OptionPane.okButtonMnemonic", l), UITools.getIcon("OptionPane.okIcon"), minimumWidth,
								OK_BUTTON);
						defaultOptions[1] = createRenderedButton(UIManager.getString("OptionPane.cancelButtonText", l),
								getMnemonic("OptionPane.cancelButtonMnemonic", l), UITools.getIcon("OptionPane.cancelIcon"), minimumWidth,
								CANCEL_BUTTON);
						break;
					// DEFAULT_OPTION and any unrecognised option type get a single OK button.
					default:
						defaultOptions = new RenderedButton[1];
						defaultOptions[0] = createRenderedButton(UIManager.getString("OptionPane.okButtonText", l),
								getMnemonic("OptionPane.okButtonMnemonic", l), UITools.getIcon("OptionPane.okIcon"), minimumWidth,
								OK_BUTTON);
						break;
				}
				return defaultOptions;
			} else {
				return suppliedOptions;
			}
		} else {
			return null;
		}
	}

	@SuppressWarnings("serial")
	private RenderedButton createRenderedButton(String text, int mnemonic, Icon icon, int minimumWidth, int buttonType) {
		RenderedButton button;
		// A minimum width of 80 gives a ConstrainedButton, while 0 or the -1 default gives a plain
		// RenderedButton.
		if (minimumWidth > 0) {
			button = new ConstrainedButton(text, minimumWidth);
		} else {
			button = new RenderedButton(text);
		}
		if (icon != null) {
			button.setIcon(icon);
		}
		// 0 is what getMnemonic returns for a missing or non-numeric entry, meaning no mnemonic.
		if (mnemonic != 0) {
			button.setMnemonic(mnemonic);
		}
		button.buttonType = buttonType;
		button.setRolloverEnabled(true);
		button.setName("OptionPane.button");

		// Button opacity
		Object opaque = UIManager.get("OptionPane.buttons.opaque");
		// The pane-specific opacity wins; otherwise the global Button.opaque is used, and if
		// neither is a Boolean the button keeps its own setting.
		if (opaque instanceof Boolean) {
			button.setOpaque((Boolean) opaque);
		} else {
			opaque = UIManager.get("Button.opaque");
			if (opaque instanceof Boolean) {
				button.setOpaque((Boolean) opaque);
			}
		}

		button.setMultiClickThreshhold(UITools.getInt("OptionPane.buttonClickThreshhold", 0));

		Font buttonFont = UITools.getFont("OptionPane.buttonFont");
		if (buttonFont != null) {
			button.setFont(buttonFont);
		}
		ActionListener buttonListener = new RenderedButtonActionListener(buttonType);
		button.addActionListener(buttonListener);
		int actionKey;
		String actionName;
		// Yes binds Y, No binds N, OK binds Enter and Cancel binds Escape. Action names are fixed
		// per type, so building the buttons again replaces the earlier bindings on the pane
		// instead of adding to them.
		switch (button.buttonType) {
			case YES_BUTTON:
				actionKey = KeyEvent.VK_Y;
				actionName = "yes";
				break;
			case NO_BUTTON:
				actionKey = KeyEvent.VK_N;
				actionName = "no";
				break;
			case OK_BUTTON:
				actionKey = KeyEvent.VK_ENTER;
				actionName = "ok";
				break;
			default:
				actionKey = KeyEvent.VK_ESCAPE;
				actionName = "escape";
				break;
		}
		// Put the new actionKey in the InputMap
		InputMap inputMap = optionPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(actionKey, 0), actionName);

		// Put the new actionKey in the actionMap
		ActionMap actionMap = optionPane.getActionMap();
		actionMap.put(actionName, new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				// When the input field has focus, only Escape fires, plus Enter if the field is a
				// JTextField, so a Y or N typed into the field stays with the field. The null
				// event is fine because the listener never reads it.
				if (inputComponent == null || !inputComponent.hasFocus() || actionKey == KeyEvent.VK_ESCAPE) {
					buttonListener.actionPerformed(null);
				} else if ((inputComponent instanceof JTextField) && inputComponent.hasFocus() &&
						(actionKey == KeyEvent.VK_ESCAPE || actionKey == KeyEvent.VK_ENTER)) {
					buttonListener.actionPerformed(null);
				}
			}
		});
		return button;
	}

	private int getMnemonic(String key, Locale l) {
		// The UIManager entry must hold the key code as a decimal string.
		String value = (String) UIManager.get(key, l);
		if (value == null) {
			return 0;
		}
		try {
			// For example "78" gives 78; a non-numeric value falls to the catch and yields 0.
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			return 0;
		}

	}

	/**
	 * Widens both minimum and preferred width to at least minimumWidth: a natural width of 60 with
	 * a minimum of 80 becomes 80, while 95 stays 95.
	 */
	@SuppressWarnings("serial")
	private static class ConstrainedButton extends RenderedButton {

		int minimumWidth;

		ConstrainedButton(String text, int minimumWidth) {
			super(text);
			this.minimumWidth = minimumWidth;
		}

		public Dimension getMinimumSize() {
			Dimension min = super.getMinimumSize();
			min.width = Math.max(min.width, minimumWidth);
			return min;
		}

		public Dimension getPreferredSize() {
			Dimension pref = super.getPreferredSize();
			pref.width = Math.max(pref.width, minimumWidth);
			return pref;
		}
	}

	/**
	 * Looks up its renderer at every paint, so a change to the shared array shows on the next
	 * repaint; buttonType defaults to OK until createRenderedButton sets it.
	 */
	@SuppressWarnings("serial")
	private static class RenderedButton extends JButton {

		int buttonType = OK_BUTTON;

		public void setButtonType(int buttonType) {
			this.buttonType = buttonType;
		}

		public RenderedButton() {
			super();
		}

		RenderedButton(String text) {
			super(text);
		}

		public void paint(Graphics g) {
			Renderer renderer = getButtonRenderer(buttonType);
			if (renderer == null) {
				super.paint(g);
			} else {
				renderer.paint(g, this);
			}
		}
	}

	/**
	 * Turns a button press into the pane's value, first committing the input field through
	 * resetInputValue when the rules below allow it.
	 */
	public class RenderedButtonActionListener implements ActionListener {

		protected int buttonType;

		public RenderedButtonActionListener(int buttonType) {
			this.buttonType = buttonType;
		}

		public void actionPerformed(ActionEvent e) {
			if (optionPane != null) {
				int optionType = optionPane.getOptionType();
				Object[] options = optionPane.getOptions();
				if (inputComponent != null) {
					// Input is committed for supplied options or DEFAULT_OPTION on any button, but
					// for the Yes/No, Yes/No/Cancel and OK/Cancel types only on OK or Yes, so No
					// and Cancel leave the input value unset.
					if (options != null || optionType == JOptionPane.DEFAULT_OPTION ||
							((optionType == JOptionPane.YES_NO_OPTION || optionType == JOptionPane.YES_NO_CANCEL_OPTION ||
							optionType == JOptionPane.OK_CANCEL_OPTION) && (buttonType == OK_BUTTON || buttonType == YES_BUTTON))) {
						resetInputValue();
					}
				}
				// With caller-supplied options nothing is set here.
				if (options == null) {
					switch (buttonType) {
						case YES_BUTTON:
						case OK_BUTTON:
							// Yes and OK both report OK_OPTION, which has the same value as
							// JOptionPane.YES_OPTION.
							optionPane.setValue(JOptionPane.OK_OPTION);
							break;
						case NO_BUTTON:
							optionPane.setValue(JOptionPane.NO_OPTION);
							break;
						case CANCEL_BUTTON:
							optionPane.setValue(JOptionPane.CANCEL_OPTION);
							break;
					}
				}
			}
		}
	}

	/**
	 * Nests panels: top (BorderLayout) holds realBody in the centre plus the icon added by
	 * addIcon, and realBody holds the GridBag body. When there is an icon, a 15-pixel spacer sits
	 * before body.
	 */
	protected Container createMessageArea() {
		JPanel top = new JPanel();
		top.setOpaque(false);
		Border topBorder = (Border) UIManager.get("OptionPane.messageAreaBorder");
		if (topBorder != null) {
			top.setBorder(topBorder);
		}
		top.setLayout(new BorderLayout());

		Container body = new JPanel(new GridBagLayout());
		Container realBody = new JPanel(new BorderLayout());
		body.setName("OptionPane.body");
		realBody.setName("OptionPane.realBody");

		((JPanel) body).setOpaque(false);
		((JPanel) realBody).setOpaque(false);

		if (getIcon() != null) {
			JPanel sep = new JPanel();
			sep.setOpaque(false);
			sep.setName("OptionPane.separator");
			sep.setPreferredSize(new Dimension(15, 1));
			realBody.add(sep, BorderLayout.BEFORE_LINE_BEGINS);
		}
		realBody.add(body, BorderLayout.CENTER);

		GridBagConstraints cons = new GridBagConstraints();
		cons.gridy = 0;
		cons.gridx = 0;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		int anchor = GridBagConstraints.CENTER;
		Object oAnchor = UIManager.get("OptionPane.messageAnchor");
		// A non-Integer value is ignored and the message stays centred.
		if (oAnchor instanceof Integer) {
			anchor = (Integer) oAnchor;
		}
		cons.anchor = anchor;
		// Each message component is placed in the remaining grid width with a 3-pixel gap below
		// it.
		cons.insets = new Insets(0, 0, 3, 0);
		addMessageComponents(body, cons, getMessage(), getMaxCharactersPerLineCount(), false);
		top.add(realBody, BorderLayout.CENTER);
		addIcon(top);
		top.setOpaque(false);
		return top;
	}

	/**
	 * Buttons are the same size by default, with 6 pixels of padding unless UIManager overrides
	 * either.
	 */
	protected Container createButtonArea() {
		JPanel bottom = new JPanel();
		bottom.setOpaque(false);
		Border border = (Border) UIManager.get("OptionPane.buttonAreaBorder");
		bottom.setName("OptionPane.buttonArea");
		if (border != null) {
			bottom.setBorder(border);
		}
		bottom.setLayout(new BasicOptionPaneUI.ButtonAreaLayout(
				UITools.getBoolean("OptionPane.sameSizeButtons", true), UITools.getInt("OptionPane.buttonPadding", 6)));
		// getButtons builds new buttons and re-registers their key bindings each time this area is
		// created.
		addButtonComponents(bottom, getButtons(), getInitialValueIndex());
		return bottom;
	}
}
