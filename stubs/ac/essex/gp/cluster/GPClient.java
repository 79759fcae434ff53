// Stand-in for the outside GP library's client of a remote GP server (not its source): it runs the
// problem in a worker JVM on this machine and never contacts another address.
package ac.essex.gp.cluster;

import ac.essex.gp.Evolve;
import ac.essex.gp.individuals.Individual;
import ac.essex.gp.interfaces.console.ConsoleListener;
import ac.essex.gp.problems.Problem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * A "server" that works only when its host name is this machine. start() runs
 * the problem in a new worker JVM (same class path), so the project's static
 * fields never clash between runs: the problem goes to the worker's stdin, and
 * the status after each generation and then the best individual come back on
 * its stdout, all by Java serialization.
 */
public class GPClient {

	protected String hostname;
	protected int id;
	protected Problem problem;
	protected GPClientListener listener;
	protected volatile Individual solution;
	protected volatile boolean running;

	public GPClient(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * True when the host name resolves to an address of this machine. Only resolves: sends nothing to it.
	 */
	public boolean isWorking() {
		try {
			InetAddress a = InetAddress.getByName(hostname);
			return a.isLoopbackAddress() || NetworkInterface.getByInetAddress(a) != null;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void setProblem(Problem problem) {
		this.problem = problem;
	}

	public Problem getProblem() {
		return problem;
	}

	public String getProblemName() {
		return problem == null ? null : problem.getName();
	}

	public void setListener(GPClientListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs the problem in a new thread and returns at once.
	 */
	public void start() {
		final Problem p = problem;
		final GPClientListener l = listener;
		solution = null;
		running = true;
		new Thread() {
			public void run() {
				work(p, l);
			}
		}.start();
	}

	protected void work(Problem p, GPClientListener l) {
		Individual best = null;
		String error = "Cannot connect to " + hostname;
		Process worker = null;
		try {
			if (isWorking()) {
				worker = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp", System.getProperty("java.class.path"), Worker.class.getName()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
				ObjectOutputStream out = new ObjectOutputStream(worker.getOutputStream());
				out.writeObject(p);
				out.close();
				ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(worker.getInputStream()));
				while (best == null) {
					Object o = in.readObject();
					if (o instanceof double[]) {
						double[] s = (double[]) o;
						try {
							l.onStatusUpdate((int) s[0], s[1], (int) s[2], (int) s[3]);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						continue;
					}
					if (o instanceof String) throw new IOException((String) o);
					best = (Individual) o;
				}
			}
		} catch (Exception e) {
			error = "GP worker on " + hostname + " failed: " + e;
		} finally {
			if (worker != null) worker.destroy();
		}
		solution = best;
		running = false;
		if (best != null) l.onFinish(best);
		else l.onServerError(error);
	}

	public Individual getSolution() {
		return solution;
	}

	public String getHostname() {
		return hostname;
	}

	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}

	/**
	 * Prints the message: a real server shows it on its screen.
	 */
	public void sendMessage(String message) {
		System.out.println("Message to " + hostname + ": " + message);
	}

	public boolean equals(Object o) {
		return o instanceof GPClient && ((GPClient) o).hostname.equals(hostname);
	}

	public int hashCode() {
		return hostname.hashCode();
	}

	/**
	 * The worker JVM: reads a problem from stdin, runs it, and writes the status
	 * after each generation (double[] {generation, best fitness, evaluations,
	 * seconds}) and then the best individual to stdout, or a String on failure.
	 * System.out is sent to stderr, so prints by the problem cannot corrupt the stream.
	 */
	public static class Worker extends ConsoleListener {

		protected ObjectOutputStream out;

		public Worker(ObjectOutputStream out) {
			super(SILENT);
			this.out = out;
		}

		public void onGenerationEnd(int generation) {
			send(new double[] { generation, evolve.getBestIndividual().getKozaFitness(), evolve.getEvaluations(), evolve.getTotalTime() / 1000 });
		}

		protected void send(Object o) {
			try {
				out.writeObject(o);
				out.flush();
				out.reset();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		public static void main(String[] args) throws IOException {
			Worker w = new Worker(new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.out))));
			System.setOut(System.err);
			try {
				Evolve e = new Evolve((Problem) new ObjectInputStream(new BufferedInputStream(System.in)).readObject(), w);
				e.run();
				w.send(e.getBestIndividual());
			} catch (Throwable t) {
				t.printStackTrace();
				w.send(String.valueOf(t));
			}
			System.exit(0);
		}

	}

}
