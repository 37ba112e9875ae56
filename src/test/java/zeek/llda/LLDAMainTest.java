/*
 * Starts an in-memory Mongo server on port 27017, stores three texts, writes a two-line label file
 * and runs LLDAMain on them. It then reads the first line of the phi file and expects word a to
 * weigh more under topic 0 than under topic 1.
 */
package zeek.llda;

import static org.junit.Assert.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.MongoClient;
import de.bwaldvogel.mongo.InMemoryMongoServer;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class LLDAMainTest {
    @Test
    public void trainsOnLabeledTexts() throws Exception {
	var server = new InMemoryMongoServer();
	server.bind("localhost", 27017);
	var docs = new MongoClient().getDB("db").getCollection("docs");
	for (String text : "a x,b x,c x".split(",")) docs.insert(new BasicDBObject("_segmentation", text));
	Files.writeString(Path.of("target/labels.txt"), "[0]\n[1]\n");
	LLDAMain.main("localhost 27017 db docs 0.5 0.1 50 2 model target target/labels.txt".split(" "));
	server.shutdown();
	String[] a = Files.readAllLines(Path.of("target/model.phi")).get(0).split(" ");
	assertTrue(a[0].equals("a") && Double.parseDouble(a[1]) > Double.parseDouble(a[2]));
    }
}
