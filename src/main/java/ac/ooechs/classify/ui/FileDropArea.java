package ac.ooechs.classify.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

/**
 * A titled area that takes a data file dropped on it, or chosen by clicking it. The file is handed
 * to the settings frame, and kept (with its summary shown) only if the frame can read it.
 */
public class FileDropArea extends JPanel {

	protected SuperClassifierSettingsFrame frame;
	protected JLabel label = new JLabel("<html><center>Drop a file here<br>or click to choose</center></html>", SwingConstants.CENTER);
	protected File file;

	public FileDropArea(SuperClassifierSettingsFrame frame, String title) {
		super(new BorderLayout());
		this.frame = frame;
		setBorder(BorderFactory.createTitledBorder(title));
		add(label, BorderLayout.CENTER);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				JFileChooser c = new JFileChooser();
				if (file != null) c.setSelectedFile(file);
				if (c.showOpenDialog(FileDropArea.this) == JFileChooser.APPROVE_OPTION) accept(c.getSelectedFile());
			}
		});

		setTransferHandler(new TransferHandler() {
			public boolean canImport(TransferSupport s) {
				return s.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
			}

			public boolean importData(TransferSupport s) {
				try {
					List<?> files = (List<?>) s.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
					return !files.isEmpty() && accept((File) files.get(0));
				} catch (Exception e) {
					return false;
				}
			}
		});
	}

	/**
	 * Returns true if the frame read the file; otherwise the previous file and summary stay.
	 */
	protected boolean accept(File f) {
		String summary = frame.acceptFile(f, this);
		if (summary == null) return false;
		file = f;
		label.setText("<html><center><b>" + f.getName() + "</b><br>" + summary + "</center></html>");
		setToolTipText(f.getAbsolutePath());
		return true;
	}

	public File getFile() {
		return file;
	}

	public void setFile(String path) {
		accept(new File(path));
	}
}
