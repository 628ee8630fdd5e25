package MuSIC;

import Encoders.Ascii85;

import MiscTools.StringTools;

import NotePad.NotePadWindow;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

import myTools.MyTools;

/**
 * Class representing a tree note node.
 * @see MuSIC.NodeBase
 * @see MuSIC.NodeRolodexCard
 * @see MuSIC.NodeBaseFolder
 */
public final class NodeNote extends MuSICGraphicTreeNode implements Serializable
{

	private static final long serialVersionUID = 1L;
	public NotePadWindow editor;
	/**
	 * Non-null marks this note as a clone; write() then emits a short CloneNote line holding this
	 * folder's key instead of the full encoded record.
	 */
	NodeFolder parentFolder = null;//this value will be non-null when the note is a clone
	/**
	 * This class never reads it; whether text is rich text is tracked by dataType.
	 */
	boolean mRTF = false;

	/**
	 * Used to set the note data.
	 * 
	 * @param data the note text.
	 */
	public void setNoteText(String data)
	{
		this.setData(data);
	}

	/**
	 * Used to get the note data.
	 * 
	 * @return the decoded note data.
	 * @see MuSIC.NodeBase#getDecodedData() 
	 */
	public String getNoteText()
	{
		return getDecodedData();
	}

	/**
	 * Default constructor. Calls super("New Note") and sets the icon to the note icon.
	 */
	public NodeNote()
	{
		super("New Note");
		setIcon(IconTable.getNoteIcon("NOTES"));
		initNode();
	}

	/**
	 * Creates a new folderNote node with the specified caption.
	 * 
	 * @param caption the node caption.
	 */
	public NodeNote(String caption)
	{
		super(caption);
		setIcon(IconTable.getNoteIcon("NOTES"));
		initNode();
	}

	/**
	 * Creates a new folderNote node with the specified caption and note string.
	 * 
	 * @param caption the node caption.
	 * @param noteString the note text.
	 */
	public NodeNote(String caption, String noteString)
	{
		super(caption);
		setIcon(IconTable.getNoteIcon("NOTES"));
		setData(noteString);
		initNode();
	}

	/**
	 * Creates a new folderNote node with the specified caption and note icon.
	 * 
	 * @param caption the node caption.
	 * @param iconPath the note's icon.
	 */
	public NodeNote(String caption, ImageIcon iconPath)
	{
		super(caption, iconPath);
		initNode();
	}

	/**
	 * Creates a new folderNote node with the specified caption, icon and note 
	 * string.
	 * 
	 * @param caption the node caption.
	 * @param iconPath the note's icon.
	 * @param noteString the note text.
	 */
	public NodeNote(String caption, ImageIcon iconPath, String noteString)
	{
		super(caption, iconPath);
		setData(noteString);
		initNode();
	}

	/**
	 * Private method to save the value of the note text and update
	 * the NodeNote display. Iff the current note is selected in the tree (ie
	 * displayed in the right hand side panel) then it will be refreshed.
	 * 
	 * @param text the note text.
	 */
	private void SaveNoteText(String text)
	{
		// dataType is set to 1 only after the store and the refresh, so displayContents sees the
		// old value.
		setData(text);
		//update the text pane text
		if (TreeNodes.tree.getSelectedNode() == this)
		{
			displayContents(Globals.txtSeqDoc);
		}
		else
		{
			// A note can be shown as its folder's note, so the folder is refreshed when that
			// folder is selected and this is its note.
			if (TreeNodes.tree.getSelectedNode() instanceof NodeFolder)
			{
				NodeFolder folder = (NodeFolder) TreeNodes.tree.getSelectedNode();
				NodeNote note = folder.getFolderNote();
				if (note != null)
				{
					if (note == this)
						folder.displayContents(Globals.txtSeqDoc);
				}
			}
		}
		// 1 marks the stored text as rich text, so the next DblClick loads it with setTextRTF
		// rather than setText.
		this.dataType = 1;
	}

	/**
	 * Method overridden from NodeBase that must be called when the node is
	 * double clicked. Instantiates and displays a new note editor, iff one does
	 * not already exists. If the editor already exists, it is brought to the
	 * front.
	 */
	@Override
	public void DblClick()
	{
		// Only one editor per note; a second double click just shows the existing window again.
		if (editor != null)
		{
			editor.setVisible(true);
			return;//return because note pad was already open. We don't need to update the text.
		}
		else
		{ //create new editor
			// The anonymous editor writes back into this node, and beforeClose clears the field so
			// the next double click builds a fresh editor.
			editor = new NotePadWindow()
			{
				@Override
				public boolean SaveNote()
				{
					//save text to node
					if (!editor.hasText())
						SaveNoteText("");
					else
					{
						SaveNoteText(editor.getTextRTF());
					}
					// Every save marks the project as changed, even when the text is the same.
					TreeNodes.nodeProject.setChanged(true);
					return true;
				}

				@Override
				public boolean CloseWindow()
				{
					return true;
				}

				@Override
				public void beforeClose()
				{
					Globals.noteEditors.remove(editor);
					editor = null;
				}
			};
			String displayText = getDecodedData();
			// The stored text must be read with the same method used to save it: RTF when dataType
			// is 1, plain text otherwise.
			if (dataType == 1)
			{
				editor.setTextRTF(displayText);
			}
			else
				editor.setText(displayText);
			editor.setTitle("Note Editor - " + this.getText());
			// The tree key lets the open editor be matched to this node.
			editor.setKey(getTreeKey());
			Globals.noteEditors.add(editor);
			editor.setVisible(true);
		}
	}

	/**
	 * Method called to close a NodeNote's associated note editor iff present.
	 * 
	 * @return true iff the editor is closed or if it was already closed.
	 * @see NotePad.NotePadWindow#close() 
	 */
	public boolean closeEditor()
	{
		// A note with no editor counts as already closed.
		if (editor == null)
			return true;
		return editor.close();
	}

	/**
	 * Method used by the system to determine whether this node allows children.
	 * In this case, children are not allowed.
	 * 
	 * @return always returns false
	 */
	@Override
	public boolean getAllowsChildren()
	{
		return false;
	}

	/**
	 * Method used to determine whether dropping onto this node is accepted.
	 * @return the node's drop acceptance flag.
	 */
	@Override
	public boolean acceptsDrop(TransferHandler.TransferSupport info)
	{
		return mAcceptDrop;
	}

	/**
	 * Specific method to NodeNote. See MuSIC.NodeBase for more information.
	 * 
	 * @see MuSIC.NodeBase#initNode() 
	 */
	@Override
	public void initNode()
	{
		this.mMovable = true;
		this.forcedLeaf = true;
		this.setAllowsChildren(false);
		this.setPrefix("Note_");
	}

	@Override
	public String getDisplayData()
	{
		return getDecodedData();
	}

	/**
	 * Method used to decode a string of encoded data and return as a new NodeNote
	 * instance.
	 * 
	 * @param EncodedString encoded string containing data for note to be built.
	 * @return reference to newly constructed folderNote, null otherwise.
	 */
	public static NodeNote decodeToNode(String EncodedString)
	{
		NodeNote OutNode = new NodeNote();
		// Record layout: key, caption, parent key, note text, then optional icon, bold, fore color
		// and back color, in the order write() emits them.
		String[] Entries = Ascii85.decode(EncodedString).split("\t");
		// At least four fields are needed; with fewer, null is returned and nothing is added to
		// the tree.
		if (Entries.length > 3)
		{
			OutNode.setTreeKey(Entries[0]);
			OutNode.setText(Entries[1]);
			OutNode.parentKey = Globals.parentID(Entries[2], true);
			// Text types 4 and 5 are Ascii85-decoded a second time; all other types are stored as
			// they are.
			switch (StringTools.getStringType(Entries[3]))
			{
				case 1:
					OutNode.setNoteText(Entries[3]);
					break;
				case 2:
					OutNode.setNoteText(Entries[3]);
					break;
				case 3:
					OutNode.setNoteText(Entries[3]);
					break;
				case 4:
					OutNode.setNoteText(Ascii85.decode(Entries[3]));
					break;
				case 5:
					OutNode.setNoteText(Ascii85.decode(Entries[3]));
					break;
				case 6:
					OutNode.setNoteText(Entries[3]);
					break;
				default:
					OutNode.setNoteText(Entries[3]);
					break;
			}
			// The trailing fields are optional and nested, so a shorter record keeps the
			// constructor defaults for the rest.
			if (Entries.length > 4)
			{
				OutNode.setIcon(Entries[4], "Notes");
				if (Entries.length > 5)
				{
					OutNode.textBold = MyTools.stringToBoolean(Entries[5]);
					if (Entries.length > 6)
					{
						// A fore color of "0" is skipped as well, leaving the default text color.
						if (!Entries[6].equals("0"))
							OutNode.setTextForeColor(MyTools.intToColor(Entries[6]));
						if (Entries.length > 7)
						{
							// A back color of "0" is skipped, leaving the default background.
							if (!Entries[7].equals("0")) //invalid color
							{
								OutNode.setTextBackColor(MyTools.intToColor(Entries[7]));
							}
						}
					}
				}
			}
			// Clones are attached to the clone folder whatever else the record says.
			if (OutNode.parentKey.equals("_Clones")) //treat it as regular node but add to clone folder.
			{
				TreeNodes.nodeCloneFolder.add(OutNode);
			}
			else
			{
				// If the parent key is unknown, the node is still returned but is not attached to
				// any folder, and no message is printed.
				if (TreeNodes.nodeKeys.containsKey(OutNode.parentKey))
				{
					NodeFolder NoteFolder = (NodeFolder) TreeNodes.nodeKeys.get(OutNode.parentKey);
					if (NoteFolder != null)
					{
						NoteFolder.add(OutNode);
					}
					else
					{
						System.err.println("Could not find folder key: " + OutNode.parentKey);
					}
				}
			}
			return OutNode;
		}
		else
			return null;
	}

	/**
	 * Input is an Ascii85-encoded header, a tab, then the note text left unencoded. Anything after
	 * a further tab is not read.
	 */
	public static NodeNote decodeToXNode(String EncodedString)
	{
		NodeNote OutNode = new NodeNote();
		String[] Entries2 = EncodedString.split("\t");
		if (Entries2.length > 1)
		{
			// This header has no text field, so the icon is at index 3 and the fields after it
			// move down by one compared with decodeToNode.
			String[] Entries = Ascii85.decode(Entries2[0]).split("\t");
			if (Entries.length > 3)
			{
				OutNode.setTreeKey(Entries[0]);
				OutNode.setText(Entries[1]);
				OutNode.parentKey = Globals.parentID(Entries[2], true);
				OutNode.setIcon(Entries[3], "Notes");
				if (Entries.length > 4)
				{
					OutNode.textBold = MyTools.stringToBoolean(Entries[4]);
					if (Entries.length > 5)
					{
						OutNode.setTextForeColor(MyTools.intToColor(Entries[5]));
						if (Entries.length > 6)
						{
							// As in decodeToNode, a back color of "0" keeps the default
							// background.
							if (!"0".equals(Entries[6]))
							{
								OutNode.setTextBackColor(MyTools.intToColor(Entries[6]));
							}
						}
					}
				}
				OutNode.setNoteText(Entries2[1]);
				if (OutNode.parentKey.equals("_Clones")) //treat it as regular node but add to clone folder.
				{
					TreeNodes.nodeCloneFolder.add(OutNode);
				}
				else
				{
					// Unlike decodeToNode, a missing key is reported here.
					NodeFolder NoteXFolder = (NodeFolder) TreeNodes.nodeKeys.get(OutNode.parentKey);
					if (NoteXFolder != null)
					{
						NoteXFolder.add(OutNode);
					}
					else
					{
						System.err.println("Could not find folder key: " + OutNode.parentKey);
					}
				}
				return OutNode;
			}
		}
		return null;
	}

	//TODO project notes are currently of NodeNote class - change  decodedProjectNote
	public static void decodeToProjectNote(String EncodedString)
	{
		// The project-notes node is created on first use, and each later call overwrites its text.
		if (TreeNodes.nodeProjectNotes == null)
		{
			TreeNodes.nodeProjectNotes = new NodeNote("Project Notes");
			TreeNodes.nodeProjectNotes.setIcon(IconTable.getIcon("ProjectNotes"));
		}
		// decodeToNode may also attach the decoded node to a folder; only its text is copied into
		// the project notes.
		NodeNote note = decodeToNode(EncodedString);
		TreeNodes.nodeProjectNotes.setTreeKey(note.getTreeKey());
		TreeNodes.nodeProjectNotes.setNoteText(note.getNoteText());

	}

	@Override
	public void write(BufferedWriter writer)
	{
		String encodedData;
		try
		{
			String ed = getEncodedData();
			// Only type-1 text is Ascii85-encoded before being written.
			if (StringTools.getStringType(ed) == 1)
				encodedData = Ascii85.encode(ed);
			else
				encodedData = ed;
			writer.write("\r\n");
			if (this == TreeNodes.nodeProjectNotes)
			{
				writer.write("ProjectNote=" + Ascii85.encode(getTreeKey() + "\t" +
						getText() + "\t" +
						getParentKey() + "\t" +
						encodedData + "\t" +
						getIconName().toUpperCase() + "\t" +
						Globals.booleanToInt(textBold) + "\t" +
						MyTools.colorToIntString(this.textForeColor) + "\t" +
						MyTools.colorToIntString(this.getTextBackColor())));
			}
			else
			{
				// A clone line is not Ascii85-wrapped and has a tab right after "=". It carries
				// only the parent folder key and the text.
				if (parentFolder != null)
					writer.write("CloneNote=" + "\t" + parentFolder.getTreeKey() + "\t"
							+ encodedData);
				else
					writer.write("Note=" + Ascii85.encode(getTreeKey() + "\t" +
							getText() + "\t" +
							getParentKey() + "\t" +
							encodedData + "\t" +
							getIconName().toUpperCase() + "\t" +
							Globals.booleanToInt(textBold) + "\t" +
							MyTools.colorToIntString(this.textForeColor) + "\t" +
							MyTools.colorToIntString(this.getTextBackColor())));
			}
		}
		catch (IOException ex)
		{
			Globals.frmStatus.addLog("Error writing " + this.getText() + ": " + ex.getLocalizedMessage(), Color.red);
		}
	}
}
