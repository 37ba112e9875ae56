package zeek.llda;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.Mongo;
import com.mongodb.QueryBuilder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import jgibblda.Estimator;
import jgibblda.LDACmdOption;

public class LLDAMain {
   
    public static void main(String[] args) throws FileNotFoundException, IOException {
	// At least eleven positional arguments are expected; fewer throws
	// ArrayIndexOutOfBoundsException.
	String dbHost = args[0];
	String dbPort = args[1];
	String dbName = args[2];
	String collectionName = args[3];
	
	LDACmdOption option = new LDACmdOption();
	
	option.est = true;
	
	option.alpha = Double.parseDouble(args[4]);
	option.beta = Double.parseDouble(args[5]);
	option.niters = Integer.parseInt(args[6]);
	option.K = Integer.parseInt(args[7]);

	option.modelName = args[8];
	option.dir = args[9];
	
	String labelFilename = args[10];
	
	ArrayList<String> data = new ArrayList<String>();
	Mongo mongo = new Mongo(dbHost, Integer.parseInt(dbPort));
	DB database = mongo.getDB(dbName);
	DBCollection collection = database.getCollection(collectionName);
	
	// documents ordered by _id so that label lines line up with them
	DBCursor cursor = collection.find(new QueryBuilder().get()).sort(new BasicDBObject("_id", 1)); 
	 
	while(cursor.hasNext()) {
	    DBObject obj = cursor.next();
	    String text = (String) obj.get("_segmentation");
	    data.add(text == null ? "" : text);
	 } 	
	cursor.close();
	mongo.close();
	
	 // read label file
	if (labelFilename != null) {
	    try (BufferedReader br = new BufferedReader(new FileReader(labelFilename))) {
	    String label;
	    int idx = 0;
	    while ((label = br.readLine()) != null && idx < data.size()) {
		// Each label line is prepended to the document at the same position in _id order. A label
		// file's lines past the last document are ignored, and documents past
		// its last line get no labels.
		String text = label + " " + data.get(idx);
		data.set(idx, text);
		idx++;
	    }
	    }
	}
	
	option.dataTexts = data;

	Estimator estimator = new Estimator(option);
	estimator.estimate();
    }
}
