/*
 * Builds a settings window that gathers training and testing CSV files, a list of reachable GP
 * servers, a servers-per-run count and a GP runtime. It hands these to a
 * DistributedExperimentRunner and then opens a results window. A dropped training file sets the
 * class-count label; that label, the runtime text and the slider feed updateEstimatedTime, which
 * asks the runner for an estimate. The clients vector is shared state: addServer fills it, the
 * table model reads it, the slider maximum follows its size, and Start passes it to the runner.
 * Start checks for servers and both files before it configures anything.
 */
package ac.ooechs.classify.ui;

import ac.essex.gp.cluster.GPClient;
import ac.ooechs.classify.DistributedExperimentRunner;
import ac.ooechs.classify.data.Data;
import ac.ooechs.classify.data.DataStatistics;
import ac.ooechs.classify.data.io.CSVDataReader;
import ac.ooechs.classify.experiments.DRSExperiments;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public class SuperClassifierSettingsFrame extends JFrame implements ActionListener {

	public final static int WIDTH = 450;
	public final static int HEIGHT = 550;

	public FileDropArea trainingFile, testingFile;
	protected JButton start, addServer, message;
	public JTextField serverIP, gpRuntime;
	protected JSlider serversPerRun;
	protected JTable t;
	protected JLabel estimatedTime, classCount;
	
	/**
	 * Receives the whole configuration when Start is pressed, and supplies runtime estimates
	 * before that.
	 */
	DistributedExperimentRunner r;
	/**
	 * Holds only servers that answered isWorking when added, with no two equal entries.
	 */
	protected Vector<GPClient> clients;
	/**
	 * Set only by a successful read on the training area, and passed to the results frame; it
	 * stays null until then.
	 */
	DataStatistics trainingStatistics;

	public SuperClassifierSettingsFrame(DistributedExperimentRunner r) {
		this.r = r;
		clients = new Vector<GPClient>(10);

		try {
			// On failure the default look and feel stays in use and the message is only logged.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			System.out.println("Unable to load native look and feel");
		}

		Container m = getContentPane();

		JPanel c = new JPanel();
		c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
		c.add(namePanel(getDataPanel(), "Data"));
		c.add(namePanel(getServerPanel(), "Servers"));
		c.add(namePanel(getTimePanel(), "Timing"));

		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));

		message = new JButton("Message");
		message.setIcon(new ImageIcon(getClass().getResource("/chat-24x24.png")));
		message.addActionListener(this);
		buttons.add(message);

		buttons.add(Box.createHorizontalGlue());

		start = new JButton("Start");
		start.addActionListener(this);
		start.setIcon(new ImageIcon(getClass().getResource("/play-24x24.png")));
		buttons.add(start);

		m.add(c, BorderLayout.CENTER);
		m.add(buttons, BorderLayout.SOUTH);

		// Closing this window ends the whole JVM, including any results window it opened.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		// A missing icon resource is ignored, so the window still appears.
		try {
			setIconImage(new ImageIcon(getClass().getResource("/vase-icon.gif")).getImage());
		} catch (Exception e) {
		}

		setTitle("Super Classifier Initialisation");
		setLocation(200, 200);
		setSize(WIDTH, HEIGHT);
		setVisible(true);
	}

	public JPanel getDataPanel() {
		// A minimum height of 150 keeps the two drop areas from being squeezed flat by the
		// vertical BoxLayout.
		JPanel c = new JPanel() {
			public Dimension getMinimumSize() {
				return new Dimension(1, 150);
			}
		};
		c.setLayout(new GridLayout(1, 2));
		trainingFile = new FileDropArea(this, "Training Data");
		testingFile = new FileDropArea(this, "Testing Data");
		c.add(trainingFile);
		c.add(testingFile);

		return c;
	}

	public JPanel getServerPanel() {
		JPanel c = new JPanel(new BorderLayout());

		t = new JTable(new ServerTableModel());
		JScrollPane scrollPane = new JScrollPane(t);
		t.setFillsViewportHeight(true);
		c.add(scrollPane, BorderLayout.CENTER);

		addServer = new JButton("Add");
		addServer.addActionListener(this);
		serverIP = new JTextField("127.0.0.1");
		serverIP.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// The isEnabled check stops Enter from starting a second add while one is still
				// running.
				if (e.getKeyCode() == KeyEvent.VK_ENTER && addServer.isEnabled()) {
					addServer();
				}
			}
		});

		// Only the width is forced to 150; the default height is kept.
		Dimension size = serverIP.getPreferredSize();
		size.width = 150;
		serverIP.setPreferredSize(size);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(new JLabel("Add: "));
		buttons.add(serverIP);
		buttons.add(addServer);
		c.add(buttons, BorderLayout.SOUTH);
		return c;
	}

	public JPanel getTimePanel() {
		JPanel c = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(-1, 140);
			}
		};
		c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

		// The label text also stores the class count, which updateEstimatedTime parses back out.
		classCount = new JLabel("0");
		c.add(new PropertyValue("Runs per class", classCount));

		gpRuntime = new JTextField("15");
		gpRuntime.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				updateEstimatedTime();
			}
		});
		c.add(new PropertyValue("GP Runtime (minutes)", gpRuntime));

		// The range is 1..1 until servers are added, because addServer raises the maximum to
		// clients.size().
		serversPerRun = new JSlider(1, 1);
		serversPerRun.setPaintLabels(true);
		serversPerRun.setValue(1);
		serversPerRun.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The estimate is recomputed only once a drag ends, not for every value passed
				// through.
				if (!serversPerRun.getValueIsAdjusting()) {
					updateEstimatedTime();
				}
			}
		});
		c.add(new PropertyValue("Servers per run", serversPerRun));

		estimatedTime = new JLabel();
		c.add(new PropertyValue("Estimated time", estimatedTime));

		return c;
	}

	/**
	 * Shows "?" if the class count is 0, the runtime is not an integer, or the runner returns -1.
	 * Otherwise it splits the minutes into hours and minutes, so 135 becomes "2 hours, 15
	 * minutes".
	 */
	public void updateEstimatedTime() {
		try {
			int numClasses = Integer.parseInt(classCount.getText());
			int runTime = Integer.parseInt(gpRuntime.getText());

			if (numClasses == 0) {
				estimatedTime.setText("?");
				return;
			}

			int minutes = r.estimateRuntime(numClasses, serversPerRun.getValue(), runTime);
			if (minutes == -1) {
				estimatedTime.setText("?");
				return;
			}

			int hours = 0;
			while (minutes >= 60) {
				minutes -= 60;
				hours++;
			}

			estimatedTime.setText(serversPerRun.getValue() + " servers per run: " + hours + " hours, " + minutes + " minutes");
		} catch (NumberFormatException e) {
			estimatedTime.setText("?");
		}
	}

	/**
	 * Divides by repeated subtraction: 5 servers at 2 per run give 2 runs, and 1 server is left
	 * over. The slider minimum of 1 keeps the loop finite.
	 */
	public int getMaxSimultaneousRuns() {
		int servers =  clients.size();
		int numServersPerRun = serversPerRun.getValue();
		int maxSimultaneousRuns = 0;
		while (servers >= numServersPerRun) {
			servers -= numServersPerRun;
			maxSimultaneousRuns ++;
		}
		return maxSimultaneousRuns;
	}
	
	public JPanel namePanel(JPanel p, String name) {
		p.setBorder(BorderFactory.createTitledBorder(name));
		return p;
	}

	/**
	 * Reads and summarises the dropped file and returns the summary. On an IOException it shows a
	 * dialog and returns null.
	 */
	public String acceptFile(File f, FileDropArea l) {
		CSVDataReader r = new CSVDataReader(f);
		try {
			Vector<Data> d = r.getData();
			DataStatistics s = new DataStatistics(d);

			// An identity comparison tells the two areas apart, so only training data updates the
			// class count and statistics.
			if (l == trainingFile) {
				classCount.setText(String.valueOf(s.getClassCount()));
				trainingStatistics = s;
				updateEstimatedTime();
			}

			return s.getSummary();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot read file: " + e.getMessage());
		}

		return null;
	}

	public void addServer() {
		// Add stays disabled during the connection check so the Enter handler cannot start another
		// add.
		addServer.setEnabled(false);
		GPClient client = new GPClient(serverIP.getText().trim());
		addServer(client);
		addServer.setEnabled(true);
	}

	public void addServer(GPClient client) {
		// Duplicates are detected with GPClient's equals.
		if (!clients.contains(client)) {
			if (client.isWorking()) {
				clients.add(client);
				// The slider maximum grows with the list, the estimate is refreshed, and the table
				// is told to redraw so the new row appears.
				serversPerRun.setMaximum(clients.size());
				updateEstimatedTime();
				((DefaultTableModel) t.getModel()).fireTableDataChanged();
			} else {
				JOptionPane.showMessageDialog(this, "Cannot connect to an SXGP server at: " + serverIP.getText());
			}
		} else {
			JOptionPane.showMessageDialog(this, "A GP Server with that hostname has already been added");
		}
	}

	/**
	 * The last message sent; it prefills the dialog the next time.
	 */
	String msg = "Experiment running. If possible, please use another computer.";
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == addServer)
			addServer();

		if (e.getSource() == message) {
			// A null result means the dialog was cancelled, so nothing is sent.
			String s = JOptionPane.showInputDialog("message", msg);
			if (s != null) {
				msg = s;
				for (int i = 0; i < clients.size(); i++) {
					final GPClient c = clients.elementAt(i);
					// Each server gets its own thread, so a slow server does not block the UI or
					// the other sends.
					new Thread() {
						public void run() {
							c.sendMessage(s);
						}
					}.start();

				}

			}
		}

		if (e.getSource() == start) {

			if (clients.size() == 0) {
				error("Cannot start: No GP Servers set up");
				return;
			}

			if (trainingFile.getFile() == null) {
				error("Cannot start: Training data not selected");
				return;
			}

			if (testingFile.getFile() == null) {
				error("Cannot start: Testing data not selected");
				return;
			}

			try {
				// The runtime is parsed first, so bad text aborts before the runner is changed at
				// all.
				int minutes = Integer.parseInt(gpRuntime.getText());

				CSVDataReader training = new CSVDataReader(trainingFile.getFile());
				CSVDataReader testing = new CSVDataReader(testingFile.getFile());

				// The runner gets servers, runtime and data in this order, and only then is the
				// results frame built on it.
				r.allocateServers(serversPerRun.getValue(), clients);
				r.setGPRunTime(minutes);
				
				r.setData(training, testing);
				
				SuperClassifierResultsFrame f = new SuperClassifierResultsFrame(this, r, trainingStatistics);
				f.setVisible(true);

				// Start stays disabled after a successful launch; a failed check returns early and
				// leaves it enabled.
				start.setEnabled(false);

			} catch (NumberFormatException err) {
				error("Cannot parse minutes. Please type in a number");
			}
		}
	}

	public void error(String error) {
		JOptionPane.showMessageDialog(this, error);
	}

	/**
	 * Reads rows live from clients, so the row count always equals clients.size(). Cells cannot be
	 * edited and writes are ignored.
	 */
	class ServerTableModel extends DefaultTableModel {

		String[] columnNames = { "Server", "Alive", "Working" };

		public ServerTableModel() {
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getRowCount() {
			return clients.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Columns 0, 1 and 2 map to getHostname, isWorking and isRunning, and each is queried
		 * again whenever the table repaints.
		 */
		public Object getValueAt(int row, int col) {

			GPClient c = clients.elementAt(row);

			switch (col) {
			case 0:
				return c.getHostname();
			case 1:
				return c.isWorking();
			case 2:
				return c.isRunning();
			}

			return null;
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void setValueAt(Object value, int row, int col) {

		}
	}

	/**
	 * Uses DRSExperiments as the runner. Any argument preloads a local server, a 1-minute runtime
	 * and fixed training and testing files.
	 */
	public static void main(String[] args) {

		SuperClassifierSettingsFrame f = new SuperClassifierSettingsFrame(new DRSExperiments());

		if (args.length > 0) {
			f.addServer(new GPClient("127.0.0.1"));
			f.gpRuntime.setText("1");
			f.trainingFile.setFile("/home/researcher/Desktop/jasmine-data/sat-training.ssv");
			f.testingFile.setFile("/home/researcher/Desktop/jasmine-data/sat-test.ssv");
		}
	}
}
