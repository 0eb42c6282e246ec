package ir.bradeza.chaargoosh.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.LinkedList;
import java.util.List;
import org.junit.Test;

/** Lists of models find and remove items by id, whatever the class (the drawer's log-out, CommonUtil.findInList). */
public class BaseModelTest {

    @Test
    public void listsMatchModelsById() {
        ListItem first = new ListItem(4, 0);
        ListItem second = new ListItem(4, 1);
        first.setId(1);
        second.setId(2);
        List<BaseModel> list = new LinkedList<>(List.of(first, second));
        assertEquals(1, list.indexOf(new BaseModel(2)));
        assertFalse(list.remove(new BaseModel(3)));
        list.remove(new BaseModel(1));
        assertEquals(List.of(second), list);
    }
}
