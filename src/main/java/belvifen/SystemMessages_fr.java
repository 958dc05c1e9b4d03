/*
 * French text for the program's dialogs, kept as a ListResourceBundle that
 * ResourceBundle.getBundle picks for a French locale under the base name belvifen.SystemMessages.
 * The library calls getContents to fill its lookup map, and callers then fetch a string by key
 * with getString. Most prompts come as a pair of keys: one ending in T or Title holds the window
 * title, and one ending in M or Msg holds the body. For example, jdExitT gives "Enregistrer" and
 * jdExitM gives the unsaved-data question asked before quitting.
 */
package belvifen;

import java.util.ListResourceBundle;

/**
 *  SystemMessages.java  - French version
 *  Diffuse les messages systèmes.
 *  Classe de messages du système.
 */

 public class SystemMessages_fr extends ListResourceBundle
 {
  /**
   * ListResourceBundle calls this to build its key-to-value map the first time a key is looked up,
   * and later lookups read that map. ListResourceBundle throws a NullPointerException when a row
   * has a null key or value, so every row must have both. A key missing from the table makes
   * getObject search the parent bundle chain, and a MissingResourceException follows if no bundle
   * has it.
   */
  public Object[][]  getContents()
  {
   // This returns the same static array on every call rather than building a new one, so all
   // bundle instances share one table.
   return( contents );
  }

  /**
   * Each row is a two-element pair with the key first and the message second, and keys match
   * case-sensitively. Keys ending in T1204 repeat their base key with T1204 in place of T4. For
   * example, fileNow names the T4 return and fileNowT1204 names the T1204 return;
   * savedReturnLocation and savedReturnLocationT1204 hold the same text. Embedded "\n" sequences
   * split a message over several lines. jdFileM and jdExistM begin with a line break and have no
   * subject, so on their own they read as the ends of sentences. Values are Strings, so getString
   * returns them without a ClassCastException. The fileSizeLimit texts state the 610 Ko limit as
   * literal text; no code in the table checks a file size.
   */
  static final Object[][] contents =  {
         { "jdExitT"             , new String("Enregistrer")                    }, // dialogue de fermeture.
         { "jdExitM"             , new String("Données non enregistrées. \nVoulez-vous enregistrer avant de quitter le programme?") },
         
         { "jdOpenT"         , new String("Enregistrer les données?")        }, // dialogue d'ouverture.
         { "jdOpenM"          , new String("Données non enregistrées. \nVoulez-vous enregistrer avant d'ouvrir une déclaration?") },
         
         { "jdNewT"        , new String("Enregistrer les données?")        }, // dialogue de création d'une nouvelle déclaration.
         { "jdNewM"          , new String("Données non enregistrées. \nVoulez-vous enregistrer avant de créer une nouvelle déclaration?") },

         { "jdFileT"          , new String("Enregistrer sous")                   },
         { "jdFileM"             , new String("\nexiste déjà.\nVoulez-vous le remplacer?") },
         
         { "jdGenerateT"   , new String("Produire une déclaration") }, // dialogue avant de générer la déclaration.
         { "jdGenerateM"    , new String("Données non pas enregistrée. \nVoulez-vous enregistrer avant de produire une déclaration?.") }, 
                        
         { "jdExistT"            , new String("Ouvrir une déclaration")                },
         { "jdExistM"               , new String("\nFichier introuvable. \nVérifier si le nom donné au fichier est exact.") },

         { "jdErrorM"          , new String("Impossible de démarrer le fichier d'aide.") },
         
         { "jdBadFileT"        , new String("Impossible d'ouvrir le fichier") },
         { "jdBadFileM"          , new String("Format du fichier non identifié. \nImpossible d'ouvrir le fichier.")          },
         
         
         { "jdModifyT"         , new String("Sélectionner un feuillet")        },
         { "jdModifyM"      , new String("Veuillez sélectionner un feuillet de la liste à modifier")  },
         
         
         { "clearMsg"          , new String("Voulez-vous vraiment vider toutes les zones de données?")     },
         { "clearTitle"        , new String("Effacer")                },

         { "saveTitle"        , new String("Enregistrez les données?")                },
         { "saveMsg"         , new String("Enregistrez vos données avant de transmettre votre déclaration.")                },

         { "deleteSlipMsg"        , new String("Voulez-vous vraiment supprimer le feuillet sélectionné?")                },
         { "deleteSlipTitle"    , new String("Supprimer le feuillet?")                },
         { "cancelMsg"          , new String("Voulez-vous vraiment annuler les modifications?")                },
         { "cancelTitle"        , new String("Annuler les modifications?")                },
         
         { "defaultBrowser"        , new String("Impossible de lancer le navigateur par défaut.")   },
         
         {"savedReturnLocation"  , new String("Votre déclaration de renseignements a été enregistrée sous") },
         {"savedReturnLocationT1204"  , new String("Votre déclaration de renseignements a été enregistrée sous") },
         {"fileTransfer"        , new String("Vous passerez automatiquement à la page de transmission de fichiers de l'ARC. \nSuivez les directives pour envoyer votre déclaration de renseignements.") },
         {"fileSizeLimit"        , new String("Votre déclaration de renseignements T4 dépasse la limite de transmission par Internet (610Ko). Veuillez transmettre votre déclaration de renseignements T4 sur disquette ou CD/DVD-ROM à l’ARC.") },
         {"fileSizeLimitT1204"        , new String("Votre déclaration de renseignements T1204 dépasse la limite de transmission par Internet (610Ko). Veuillez transmettre votre déclaration de renseignements T1204 sur disquette ou CD/DVD-ROM à l’ARC.") },
         {"fileNowQuestionTitle"        , new String("Transmettre maintenant?") },
         {"fileNowQuestion"        , new String("Votre déclaration de renseignements T4 est prête. Voulez-vous transmettre votre déclaration de renseignements T4 maintenant?") },
         {"fileNowQuestionT1204"        , new String("Votre déclaration de renseignements T1204 est prête. Voulez-vous transmettre votre déclaration de renseignements T1204 maintenant?") },
         {"fileNow"        , new String("Vous passerez automatiquement à la page de transfert de fichiers de l'ARC.\nSuivez les directives pour envoyer votre déclaration de renseignements T4.") },
         {"fileNowT1204"        , new String("Vous passerez automatiquement à la page de transfert de fichiers de l'ARC.\nSuivez les directives pour envoyer votre déclaration de renseignements T1204.") },
         {"fileLater"        , new String("Veuillez utiliser ce ficher lorsque vous serez prêt à transmettre votre déclaration de renseignements T4.") },
         {"fileLaterT1204"        , new String("Veuillez utiliser ce ficher lorsque vous serez prêt à transmettre votre déclaration de renseignements T1204.") },
         {"invalidFilename"        , new String("Le nom du fichier n'est pas valide. Veuillez vérifier le nom du fichier.")} ,
         {"jdDeleteM"      , new String("Sélectionner un feuillet de la liste à supprimer")  },         
         {"diskFullMsg"    , new String("La disquette du lecteur récepteur est pleine.") },
         {"diskFullTitle"  , new String("Disquette saturée") }, 
         {"diskReadOnlyMsg", new String("Le lecteur sélectionné est pour consultation seulement ou celui-ci n'existe pas.") }, 
         {"badImportFile"    , new String("Votre fichier ne peut être importé.\n Veuillez vérifier que le fichier et le nom du fichier ont le format approprié.")},
         {"chgRtnTypeTitle"    , new String("Changement de genre de déclaration")},
         {"chgRtnTypeAtoOMsg"   , new String("Êtes-vous certain de vouloir changer le genre de cette déclaration de Modifiée à Originale?\nCe changement fera changer le genre de chaque feuillet de Modifié ou Annulé à Original.") },
         {"chgRtnTypeOtoAMsg"   , new String("Êtes-vous certain de vouloir changer le genre de cette déclaration de Originale à Modifiée?\nCe changement fera changer le genre de chaque feuillet de Original à Modifié.\nSi vous désirez annuler des feuillets, veuillez changer le genre de chaque feuillet à « Annulé » et appuyez sur Accepter.") }
      };
 }
