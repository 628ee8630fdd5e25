/*
 * Keeps static, name-keyed collections of ImageIcons loaded from the classpath and hands them out
 * with fallbacks. The static block first loads each name in iconNames from /images24/ into
 * treeIcons, then loadIcons reads the PNG files of each category folder into that category's chain
 * and into treeIcons as well. Icons from the shared folder are copied into the folder, sequence,
 * note and alignment chains, and those chains plus the main chain are sorted. Lookups upper-case
 * the key, try a category or the master chain, then a default key, and end at the QUESTION icon,
 * so that icon must load for the fallbacks to yield one.
 */
package MuSIC;

import BinaryTrees.BinaryChain;

import Data.LoadedIcon;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This defines a collection of ImageIcons to be used throughout the program
 * extended with collections of directory and image file based ImageIcons
 * These can then be used to set tree and table display Icons and selected in
 * Edit Menu
 */
public class IconTable {

    /**
     * Final fallback for every lookup below; it is listed in iconNames, so the static block loads
     * it from /images24/QUESTION.png.
     */
    private static final String QUESTION_ICON_KEY="QUESTION";

    /**
     * This is the master icon list
     * Icons used when certain events occur 
     * - these MUST be loaded
     */
    private static final String[] iconNames=new String[]{
        "ALIGN", 
        "ALIGN2", 
        "BOLD", 
        "CFOLDER", 
        "CLOSED", 
        "DOWNLOAD",  
        "EDIT", 
        "EMBEDDEDFILE", 
        "EXPORTITEM", 
        "FFOLDER", 
        "FOLDER", 
        "FOLDERCCLOSED", 
        "FOLDERCLOSED", 
        "FOLDERFCLOSED", 
        "FOLDERRCLOSED", 
        "ITALICS", 
        "INFO", 
        "IMPORTITEM", 
        "MUSIC", 
        "NOTES", 
        "OPENED", 
        "ORF", 
        "PAINTBRUSH",
        "PLATEMAP",
        "PROJECTNOTES",
        "QSHELIX", 

        "QUESTION", 
        "QUESTIONCLOSED",
        "REDX", 
        "REF", 
        "RFOLDER", 
        "RESET",
        
        "REMOVE", 
        "SAVE", 
        "SAVEFILE", 

        "SHELIXL", 
        "SHELIXR", 
        "UPLOAD", 
        "USER"
    }; 

    /**
     * Each chain is filled by loadIcons from one folder below; the folder, sequence, note and
     * alignment chains also receive the shared icons.
     */
    public static final BinaryChain<LoadedIcon> mainIconMenus=new BinaryChain<>();
    public static final BinaryChain<LoadedIcon> folderIcons=new BinaryChain<>();
    public static final BinaryChain<LoadedIcon> seqIcons=new BinaryChain<>();
    public static final BinaryChain<LoadedIcon> noteIcons=new BinaryChain<>();
    public static final BinaryChain<LoadedIcon> alignIconMenus=new BinaryChain<>();
    public static final BinaryChain<LoadedIcon> platemapIconMenus=new BinaryChain<>();

    /**
     * List of ALL treeIcons used when defining
     * Main list. Includes ALL icons in the sub-lists
     * and all tree icons loaded on initialisation
     */
    private static final BinaryChain<LoadedIcon> treeIcons=new BinaryChain<>();

    // Note that Folder Image directories must include separator character at END!
    private static final String IMAGEPATH = "/images24/";
    /**
     * Resolved through MuSICGraphicTreeNode.class.getResource, where the leading slash makes them
     * absolute from the classpath root.
     */
    private static final String FOLDERSIMAGEPATH = IMAGEPATH+"foldericons/";
    private static final String SEQUENCESIMAGEPATH = IMAGEPATH+"sequenceicons/";
    private static final String MAINIMAGEPATH =IMAGEPATH+"mainicons/";
    private static final String ALIGNMENTIMAGEPATH =IMAGEPATH+"alignmenticons/";
    private static final String NOTEIMAGEPATH =IMAGEPATH+"noteicons/";
    private static final String PLATEMAPIMAGEPATH =IMAGEPATH+"plateicons/";
    private static final String SHAREDIMAGEPATH =IMAGEPATH+"sharedicons/";

    static {
        // Each name loads as IMAGEPATH + name + .png, e.g. EDIT from /images24/EDIT.png, with
        // lookupname set to the name exactly as listed.
        for (String iconName : iconNames) {
            ImageIcon icon = null;
            // getResource returns null for a missing file and the ImageIcon constructor then
            // throws NullPointerException; catching it leaves icon null, so the name is reported
            // on stderr and skipped instead of failing class initialisation.
            try {
                icon = new ImageIcon(MuSICGraphicTreeNode.class.getResource(IMAGEPATH + iconName + ".png"));
            } catch (NullPointerException npe) {
            }
            if (icon != null) {
                LoadedIcon lIcon = new LoadedIcon();
                lIcon.icon = icon;
                lIcon.lookupname = iconName;
                treeIcons.add(lIcon);
            } else {
                System.err.println("Failed to find icon file: " + IMAGEPATH + iconName + ".png");
            }
        }
        // Each call fills one category chain and also adds its icons to treeIcons.
        loadIcons(MAINIMAGEPATH, mainIconMenus);
        loadIcons(FOLDERSIMAGEPATH, folderIcons);
        loadIcons(SEQUENCESIMAGEPATH, seqIcons);
        loadIcons(NOTEIMAGEPATH, noteIcons);
        loadIcons(ALIGNMENTIMAGEPATH, alignIconMenus);
        // Shared icons go into a local chain only to be copied below; loadIcons still adds them to
        // treeIcons.
        BinaryChain<LoadedIcon> sharedIconMenus = new BinaryChain<>();
        loadIcons(SHAREDIMAGEPATH, sharedIconMenus);
        loadIcons(PLATEMAPIMAGEPATH, platemapIconMenus);
        // Copied into four chains only; mainIconMenus and platemapIconMenus do not receive shared
        // icons.
        for (LoadedIcon item : sharedIconMenus) {
            folderIcons.add(item);
            seqIcons.add(item);
            noteIcons.add(item);
            alignIconMenus.add(item);
        }
        // Sorted after the merge so shared icons take their place in order; platemapIconMenus and
        // treeIcons keep load order.
        mainIconMenus.sort(LoadedIcon.loadedIconComparator);
        folderIcons.sort(LoadedIcon.loadedIconComparator);
        seqIcons.sort(LoadedIcon.loadedIconComparator);
        noteIcons.sort(LoadedIcon.loadedIconComparator);
        alignIconMenus.sort(LoadedIcon.loadedIconComparator);
    }

    //<editor-fold defaultstate="collapsed" desc="loadIcons(String path,BinaryChain<LoadedIcon> storage)">
    public static void loadIcons(String path,BinaryChain<LoadedIcon> storage) {
        try {
            // A folder that is not on the classpath leaves storage unchanged.
            URL resource = MuSICGraphicTreeNode.class.getResource(path);
            if (resource == null) {
                return;
            }
            URI uri = resource.toURI();
            Path myPath;
            if (uri == null) {
                return;
            }

            // Resources inside a jar have a jar: URI, so the jar is opened as a zip FileSystem to
            // list the folder.
            if (uri.getScheme().equals("jar")) {
                FileSystem fileSystem = FileSystems.newFileSystem(uri, Collections.<String, Object>emptyMap());
                myPath = fileSystem.getPath(path);
                // Depth 1 yields the folder itself and its direct entries; the folder path does
                // not end in .png, so only image files pass the filter, and subfolders are not
                // entered.
                Stream<Path> walk = Files.walk(myPath, 1, new FileVisitOption[0]);
                Iterator<Path> it = walk.iterator();
                while (it.hasNext()) {
                    // Inside the jar this is an absolute path such as
                    // /images24/mainicons/EDIT.png, which getResource below accepts as is.
                    String filename=it.next().toString();
                    if (filename.toLowerCase().endsWith(".png")) {
                        System.out.println(filename);
                        Icon icon = new ImageIcon(MuSICGraphicTreeNode.class.getResource(filename));     
                        LoadedIcon lIcon=new LoadedIcon();
                        lIcon.icon=(ImageIcon)icon;
                        String baseFilename=new File(filename).getName();
                        // Drops the last four characters, the extension: EDIT.png becomes EDIT;
                        // the check above ignores case, so EDIT.PNG also gives EDIT.
                        lIcon.setFileName(baseFilename.substring(0, baseFilename.length()-4));
                        storage.add(lIcon);
                        treeIcons.add(lIcon);
                    }
                }
                // FileSystems.newFileSystem throws FileSystemAlreadyExistsException while a file
                // system for the same jar is open, so it is closed before the next loadIcons call
                // reopens it.
                fileSystem.close();
            } else {
                // When running from unpacked classes the folder is an ordinary directory, and each
                // file is loaded through its file: URL.
                myPath = Paths.get(uri);
                Stream<Path> walk = Files.walk(myPath, 1, new FileVisitOption[0]);
                Iterator<Path> it = walk.iterator();
                while (it.hasNext()) {
                    String filename=it.next().toString();
                    if (filename.toLowerCase().endsWith(".png")) {
                        File file = new File(filename);
                        URL imgURL = file.toURI().toURL();
                        Icon icon = new ImageIcon(imgURL);     
                        LoadedIcon lIcon=new LoadedIcon();
                        lIcon.icon=(ImageIcon)icon;
                        String baseFilename=file.getName();
                        lIcon.setFileName(baseFilename.substring(0, baseFilename.length()-4));
                        storage.add(lIcon);
                        treeIcons.add(lIcon);                       
                    }
                }
            }} catch (IOException | URISyntaxException ex) {
            // An I/O or URI failure is logged and ends this folder's load; icons added before it
            // stay in storage and treeIcons.
            Logger.getLogger(IconTable.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    //</editor-fold>

    public static boolean iconExists(String imageKey) {
        // Checks treeIcons only, which also holds every category icon; a null key throws
        // NullPointerException at toUpperCase.
        return treeIcons.containsKey(imageKey.toUpperCase());
    }

    /**
     * The node records imageKey as passed even when the image came from defKey or QUESTION; e.g. a
     * missing FOO with default FOLDER shows the folder image but keeps the name FOO.
     */
    public static void setNodeIcon(MuSICGraphicTreeNode node,String imageKey,String defKey) {
        node.setIcon(getIcon(imageKey,defKey));
        node.setIconName(imageKey);
    }
    /**
     * Same as setNodeIcon but hands the node the LoadedIcon from the two-key getLoadedIcon.
     */
    public static void setNodeLoadedIcon(MuSICGraphicTreeNode node,String imageKey,String defKey) {
        node.setIcon(getLoadedIcon(imageKey,defKey));
        node.setIconName(imageKey);
    }

    /**
     * Tries the folder chain, shared icons included, then the master FOLDER icon; an entry with no
     * image counts as missing.
     */
    public static LoadedIcon getFolderIcon(String key) {
        LoadedIcon icon = folderIcons.get(key.toUpperCase());
        if (icon != null && icon.icon != null) {
            return icon;
        }
        return getLoadedIcon("FOLDER");
    }

    /**
     * Falls back to the PLATE key in treeIcons, and through getLoadedIcon to QUESTION if nothing
     * was loaded under that key.
     */
    public static LoadedIcon getPlateMapIcon(String key) {
        LoadedIcon icon = platemapIconMenus.get(key.toUpperCase());
        if (icon != null && icon.icon != null) {
            return icon;
        }
        return getLoadedIcon("PLATE");
    }

    public static LoadedIcon getAlignmentIcon(String key) {
        LoadedIcon icon = alignIconMenus.get(key.toUpperCase());
        if (icon != null && icon.icon != null) {
            return icon;
        }
        return getLoadedIcon("ALIGN");
    }

    /**
     * Falls back to NOTE, which reaches QUESTION unless a loaded icon carries that key.
     */
    public static LoadedIcon getNoteIcon(String key) {
        LoadedIcon icon = noteIcons.get(key.toUpperCase());
        if (icon != null && icon.icon != null) {
            return icon;
        }
        return getLoadedIcon("NOTE");
    }

    /**
     * Falls back to DNA, with the same QUESTION fallback through getLoadedIcon.
     */
    public static LoadedIcon getSequenceIcon(String key) {
        LoadedIcon icon = seqIcons.get(key.toUpperCase());
        if (icon != null && icon.icon != null) {
            return icon;
        }
        return getLoadedIcon("DNA");
    }

    /**
     * Treats a found entry without an image like a missing one and returns the QUESTION image
     * instead.
     */
    public static ImageIcon getIcon(String key) {
        LoadedIcon icon = treeIcons.get(key.toUpperCase());
        return ((icon != null && icon.icon != null) ? icon.icon : treeIcons.get(QUESTION_ICON_KEY).icon);
    }


    /**
     * Unlike the one-key form, only a missing entry moves on. Example: FOO missing and FOLDER
     * found gives the folder image; both missing gives QUESTION.
     */
    public static ImageIcon getIcon(String imageKey,String defKey) {
        LoadedIcon icon = treeIcons.get(imageKey.toUpperCase());
        if (icon == null) {
            icon = treeIcons.get(defKey.toUpperCase());
        }
        return (icon != null)?icon.icon:treeIcons.get(QUESTION_ICON_KEY).icon;
    }

    /**
     * Returns the entry itself without checking its image, or the QUESTION entry.
     */
    public static LoadedIcon getLoadedIcon(String key) {
        LoadedIcon icon = treeIcons.get(key.toUpperCase());
        return ((icon != null) ? icon : treeIcons.get(QUESTION_ICON_KEY));
    }

    /**
     * LoadedIcon form of the two-key getIcon, with the same order: imageKey, then defKey, then
     * QUESTION.
     */
    public static LoadedIcon getLoadedIcon(String imageKey,String defKey) {
        LoadedIcon icon = treeIcons.get(imageKey.toUpperCase());
        if (icon == null) {
            icon = treeIcons.get(defKey.toUpperCase());
        }
        return (icon != null)?icon:treeIcons.get(QUESTION_ICON_KEY);
    }
}
